package stubs.trade;

import com.google.gson.Gson;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the trade service's requests of the More tab (NoticeService), which TradeService hands on here once the session is
 * checked. Their data are further keys of the same data file, read here.
 */
final class AccountServices {
    private final NoticeService notices;

    AccountServices(TradeData data) {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("stubs.trade.data",
                "stubs/trade-data.json")), StandardCharsets.UTF_8)) {
            notices = new NoticeService(new Gson().fromJson(in, NoticeService.Data.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean handles(String name) {
        return Arrays.asList(NoticeService.NAMES).contains(name);
    }

    String answer(String name, Element req, TradeData.Account a) {
        return notices.answer(name, req, a);
    }
}
