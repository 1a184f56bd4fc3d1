package stubs.trade;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the trade service's requests of the More tab (NoticeService: notices; CapitalService: banks, transfers, the funds
 * password; ReportService: the reports), which TradeService hands on here once the session is checked. Their data
 * are further keys of the same data file, read here.
 */
final class AccountServices {
    private final NoticeService notices;
    private final CapitalService capital;
    private final ReportService reports;

    AccountServices(TradeData data) {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("stubs.trade.data",
                "stubs/trade-data.json")), StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            JsonObject file = gson.fromJson(in, JsonObject.class);
            notices = new NoticeService(gson.fromJson(file, NoticeService.Data.class));
            CapitalService.Data funds = gson.fromJson(file, CapitalService.Data.class);
            capital = new CapitalService(funds);
            reports = new ReportService(gson.fromJson(file, ReportService.Data.class), funds, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean handles(String name) {
        return Arrays.asList(NoticeService.NAMES).contains(name) || Arrays.asList(CapitalService.NAMES).contains(name)
                || Arrays.asList(ReportService.NAMES).contains(name);
    }

    /** The reply to a request of the logged-in account; values: its account figures (UF, EQT, ...). */
    String answer(String name, Element req, TradeData.Account a, Map<String, String> values) {
        if (Arrays.asList(CapitalService.NAMES).contains(name)) {
            return capital.answer(name, req, a, values);
        }
        if (Arrays.asList(ReportService.NAMES).contains(name)) {
            return reports.answer(name, req, a);
        }
        return notices.answer(name, req, a);
    }
}
