package stubs.trade;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * what the market's operators do while the app runs, logged for the server (TradePush applies each event once, at the
 * next request). Kept in a system property, so that the server started by another class loader sees them too.
 */
public final class TradeEvents {
    static final String EVENTS = "stubs.trade.events";

    private TradeEvents() {
    }

    private static synchronized void log(String event) {
        String log = System.getProperty(EVENTS, "");
        System.setProperty(EVENTS, log.isEmpty() ? event : log + "\n" + event);
    }

    /** The market's state from now on: 0 waiting to open ... 3 closed ... 5 trading ... 7 preparing settlement. */
    public static void setMarketState(int state) {
        log("market " + state);
    }

    /**
     * The commodity's quote moves: its buy and sell prices from now on. Where the quote line holds the commodity's
     * series, its price follows the sell price, and its buy price is that plus the product's spread.
     */
    public static void setQuote(String code, String buy, String sell) {
        log("quote " + code + " " + buy + " " + sell);
    }

    /** A new notice is published: the notice number rises. */
    public static void publishNotice() {
        log("notice");
    }

    /** A commodity's record field (a stuffinfo tag, e.g. P_M_H) takes a new value; the commodity list changes. */
    public static void changeCommodity(String code, String tag, String value) {
        log("change " + code + " " + tag + " " + value);
    }

    /** A commodity is delisted; the commodity list changes. */
    public static void delistCommodity(String code) {
        log("delist " + code);
    }

    /** The account's sessions are ended (as by a login elsewhere): their requests get 10001. */
    public static void endSessions(String account) {
        log("end " + account);
    }
}
