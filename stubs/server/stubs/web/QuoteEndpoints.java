package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the quote server
 * http://hqs.platform.example/getmarketinfo/ (getQuotationByCode.do, getKlineList.do, getDayQuotation.do; each a JSON
 * array of MetalQuote).
 * Data file key "quotes": [{code, name, excode, exName, type, spread (sell = buy + spread), lastclose, start (time of
 * the first tick, "yyyy-MM-dd HH:mm"), shown (ticks already traded when the server starts), ticks (one price a
 * minute), days (earlier daily bars: date, open, high, low, close)}].
 * The market moves as it is asked: each request for a code trades that code's next tick, until the ticks run out;
 * each traded tick goes to the price alarms ({@link AlarmCalendarEndpoints}).
 */
final class QuoteEndpoints {

    static final String HQS_HOST = "hqs.platform.example";
    private static final String PATH = "/getmarketinfo/";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ROOT);

    /** One commodity and how far its day has traded. */
    private static final class Market {
        final JsonObject seed;
        final int[] ticks;
        final LocalDateTime start;
        int traded;

        Market(JsonObject seed) {
            this.seed = seed;
            JsonArray list = seed.getAsJsonArray("ticks");
            ticks = new int[list.size()];
            for (int i = 0; i < ticks.length; i++) {
                ticks[i] = list.get(i).getAsInt();
            }
            start = LocalDateTime.parse(seed.get("start").getAsString(), MINUTE);
            traded = Math.max(1, Math.min(seed.get("shown").getAsInt(), ticks.length));
        }
    }

    private final Map<String, Market> markets = new HashMap<>();

    static void register(String dataFile) throws Exception {
        QuoteEndpoints endpoints = new QuoteEndpoints();
        JsonObject seed = WebData.GSON.fromJson(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        if (seed.has("quotes")) {
            for (JsonElement quote : seed.getAsJsonArray("quotes")) {
                endpoints.markets.put(quote.getAsJsonObject().get("code").getAsString(),
                        new Market(quote.getAsJsonObject()));
            }
        }
        WebApiServer.route(HQS_HOST, PATH + "getQuotationByCode.do", endpoints::quotation);
        WebApiServer.route(HQS_HOST, PATH + "getKlineList.do", endpoints::klineList);
        WebApiServer.route(HQS_HOST, PATH + "getDayQuotation.do", endpoints::dayQuotation);
    }

    /** The market of this code with its next tick traded; null for an unknown code. */
    private synchronized Market trade(String code) {
        Market market = markets.get(code);
        if (market != null && market.traded < market.ticks.length) {
            market.traded++;
            AlarmCalendarEndpoints.traded(code, market.seed.get("name").getAsString(),
                    market.ticks[market.traded - 1], market.start.plusMinutes(market.traded - 1));
        }
        return market;
    }

    /** getQuotationByCode.do?code&ver: the code's current quote, one element; [] for an unknown code. */
    private synchronized Reply quotation(Request request) {
        Market market = trade(request.param("code"));
        JsonArray reply = new JsonArray();
        if (market != null) {
            int last = market.ticks[market.traded - 1];
            int lastclose = market.seed.get("lastclose").getAsInt();
            JsonObject quote = bar(market, 0, market.traded, market.start.plusMinutes(market.traded - 1));
            quote.addProperty("excode", market.seed.get("excode").getAsString());
            quote.addProperty("exName", market.seed.get("exName").getAsString());
            quote.addProperty("type", market.seed.get("type").getAsInt());
            quote.addProperty("buy", String.valueOf(last));
            quote.addProperty("sell", String.valueOf(last + market.seed.get("spread").getAsInt()));
            quote.addProperty("lastclose", String.valueOf(lastclose));
            quote.addProperty("updateTime", quote.get("quoteTime").getAsString());
            quote.addProperty("increase", String.valueOf(last - lastclose));
            quote.addProperty("increasePercent",
                    String.format(Locale.ROOT, "%.2f%%", 100.0 * (last - lastclose) / lastclose));
            reply.add(quote);
        }
        return Reply.json(reply);
    }

    /** getKlineList.do?code&im(minutes)&ver: the day's bars of im minutes so far, oldest first. */
    private synchronized Reply klineList(Request request) {
        Market market = trade(request.param("code"));
        JsonArray reply = new JsonArray();
        int minutes = parse(request.param("im"));
        if (market != null && minutes > 0) {
            for (int from = 0; from < market.traded; from += minutes) {
                reply.add(bar(market, from, Math.min(from + minutes, market.traded), market.start.plusMinutes(from)));
            }
        }
        return Reply.json(reply);
    }

    /** getDayQuotation.do?code&ver: the earlier daily bars, then today's so far. */
    private synchronized Reply dayQuotation(Request request) {
        Market market = trade(request.param("code"));
        JsonArray reply = new JsonArray();
        if (market != null) {
            for (JsonElement element : market.seed.getAsJsonArray("days")) {
                JsonObject day = element.getAsJsonObject();
                JsonObject bar = new JsonObject();
                bar.addProperty("code", market.seed.get("code").getAsString());
                bar.addProperty("name", market.seed.get("name").getAsString());
                for (String field : new String[]{"open", "high", "low", "close"}) {
                    bar.addProperty(field, day.get(field).getAsString());
                }
                bar.addProperty("last", day.get("close").getAsString());
                bar.addProperty("quoteTime", day.get("date").getAsString());
                reply.add(bar);
            }
            JsonObject today = bar(market, 0, market.traded, market.start);
            today.addProperty("quoteTime", market.start.toLocalDate().toString());
            reply.add(today);
        }
        return Reply.json(reply);
    }

    /** The bar of ticks [from, to), stamped with the given time. */
    private static JsonObject bar(Market market, int from, int to, LocalDateTime time) {
        int high = Integer.MIN_VALUE;
        int low = Integer.MAX_VALUE;
        for (int i = from; i < to; i++) {
            high = Math.max(high, market.ticks[i]);
            low = Math.min(low, market.ticks[i]);
        }
        JsonObject bar = new JsonObject();
        bar.addProperty("code", market.seed.get("code").getAsString());
        bar.addProperty("name", market.seed.get("name").getAsString());
        bar.addProperty("open", String.valueOf(market.ticks[from]));
        bar.addProperty("high", String.valueOf(high));
        bar.addProperty("low", String.valueOf(low));
        bar.addProperty("close", String.valueOf(market.ticks[to - 1]));
        bar.addProperty("last", String.valueOf(market.ticks[to - 1]));
        bar.addProperty("quoteTime", time.format(MINUTE));
        return bar;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
