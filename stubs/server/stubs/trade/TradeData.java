package stubs.trade;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the data the servers hold in memory, read from a JSON file (default stubs/trade-data.json).
 * <ul>
 * <li>securityKey: the AES key of the report servlet's security_no2 check.</li>
 * <li>versions[]: id (the app reads "V2"), name, environments[]: id, name, verify, members[] (member numbers),
 * links[]: id, name, default, trade, fund, notice, settle (URLs; the server listens on each port and path named).</li>
 * <li>service: version and version2 (the "version" reply), encrypt (IS_ENCRYPT of the login reply: AES frames after
 * login), marketState (0..7 in the push reply; 5 = trading), tradingDay (yyyyMMdd, empty = the day the server started),
 * pushSequence, noticeNumber.</li>
 * <li>accountFields[]: code, label, show: the clent_firm_detail list; firm_info_content gives each code's value.</li>
 * <li>accounts[]: id (login id), password, member, environment, name, balance, frozen, status (C_STA), changePassword
 * (CHG_PWD), lastIp, lastTime (ms), lastModule (P or M; empty = first login), phonePassword (the phone password),
 * values (further field codes and values).</li>
 * <li>commodities[]: record (the stuffinfo REC: tag to value, e.g. CO_I, CO_N, CT_S, SPREAD, MA_A, MA_V), overnight[]
 * (YARS steps: STEP_L, STEP_V, YA_V), quote: high, low, last, buy, sell.</li>
 * <li>positions[]: account, id, commodity (CO_I), side (1 buy, 2 sell), qty, openPrice, holdPrice, time (ms),
 * stopLoss, stopProfit, operator.</li>
 * <li>protocols[]: id, title, mode (Y, N or A), text (the page the risk prompt shows).</li>
 * <li>orders[], deals[]: the accounts' orders and fills (see TradeOrders).</li>
 * </ul>
 */
final class TradeData {
    String securityKey;
    List<Version> versions = new ArrayList<>();
    Service service = new Service();
    List<Field> accountFields = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Commodity> commodities = new ArrayList<>();
    List<Position> positions = new ArrayList<>();
    List<Protocol> protocols = new ArrayList<>();
    List<TradeOrders.Order> orders = new ArrayList<>();
    List<TradeOrders.Deal> deals = new ArrayList<>();

    static final class Version {
        String id;
        String name;
        List<Environment> environments = new ArrayList<>();
    }

    static final class Environment {
        String id;
        String name;
        String verify;
        List<String> members = new ArrayList<>();
        List<Link> links = new ArrayList<>();
    }

    static final class Link {
        String id;
        String name;
        @SerializedName("default")
        boolean isDefault;
        String trade;
        String fund;
        String notice;
        String settle;
    }

    static final class Service {
        String version = "2.0";
        String version2 = "";
        boolean encrypt;
        int marketState = 5;
        String tradingDay = "";
        long pushSequence = 1;
        long noticeNumber;
    }

    static final class Field {
        String code;
        String label;
        boolean show;
    }

    static final class Account {
        String id;
        String password;
        String phonePassword;
        String member;
        String environment;
        String name;
        String balance = "0";
        String frozen = "0";
        String status = "N";
        boolean changePassword;
        String lastIp = "";
        String lastTime = "";
        String lastModule = "";
        Map<String, String> values = new LinkedHashMap<>();
        /** Risk prompts answered: protocol id to "1" (agreed) or "0" (refused). */
        transient Map<String, String> signed = new HashMap<>();
    }

    static final class Commodity {
        Map<String, String> record = new LinkedHashMap<>();
        List<Map<String, String>> overnight = new ArrayList<>();
        Map<String, String> quote = new LinkedHashMap<>();
    }

    static final class Position {
        String account;
        String id;
        String commodity;
        String side;
        String qty;
        String openPrice;
        String holdPrice;
        String time;
        String stopLoss = "0";
        String stopProfit = "0";
        String operator = "";
    }

    static final class Protocol {
        String id;
        String title;
        String mode;
        String text;
    }

    static TradeData load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            TradeData data = new Gson().fromJson(in, TradeData.class);
            for (Account a : data.accounts) {
                a.signed = new HashMap<>();
                if (a.values == null) {
                    a.values = new LinkedHashMap<>();
                }
            }
            return data;
        }
    }

    Environment environment(String id) {
        for (Version v : versions) {
            for (Environment e : v.environments) {
                if (e.id.equals(id)) {
                    return e;
                }
            }
        }
        return null;
    }

    Account account(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Commodity commodity(String code) {
        for (Commodity c : commodities) {
            if (code.equals(c.record.get("CO_I"))) {
                return c;
            }
        }
        return null;
    }

    List<Position> positionsOf(String account) {
        List<Position> list = new ArrayList<>();
        for (Position p : positions) {
            if (p.account.equals(account)) {
                list.add(p);
            }
        }
        return list;
    }

    Protocol protocol(String id) {
        for (Protocol p : protocols) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
