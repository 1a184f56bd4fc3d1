package stubs.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the push packet's reply (short 2, or 5 with the push sequence), built from what happened to the account and the
 * market since the session's last push.
 * <p>
 * Reply: short 0, short n + "", long status (0), three short-n strings ("", "", user id), long server time, long
 * notice number, byte 1 when fills follow (else 0), long session token, short n + trading day, int fill count, per fill
 * long order number, short n + commodity, long quantity, short 1 open / 2 close, short 1 buy / 2 sell, short 0, then
 * byte market state, long notice number and (type 5) long push sequence. The first push of a session (login flag 1)
 * reports no fills; each later one reports the account's deals made since the one before.
 * <p>
 * What the market's operators do reaches the server as events (TradeEvents); each request first applies the events not yet
 * applied: the market state, a commodity's quote (TradeOrders then fills the priced orders and stops it reaches), a
 * notice (the notice number rises), a commodity's record changed or the commodity delisted (the push sequence rises, so the
 * app reloads the list), the account's sessions ended (every request of theirs then gets 10001).
 */
final class TradePush {
    private final TradeData data;
    private final Consumer<String> endSessions;
    private final Map<String, Integer> reported = new HashMap<>();
    private int applied;

    TradePush(TradeData data, Consumer<String> endSessions) {
        this.data = data;
        this.endSessions = endSessions;
    }

    /** Applies the events logged since the last call. */
    void apply() {
        String log = System.getProperty(TradeEvents.EVENTS, "");
        String[] events = log.isEmpty() ? new String[0] : log.split("\n");
        for (; applied < events.length; applied++) {
            String[] e = events[applied].split(" ");
            TradeData.Commodity c = e.length > 1 ? data.commodity(e[1]) : null;
            switch (e[0]) {
            case "market":
                data.service.marketState = Integer.parseInt(e[1]);
                break;
            case "quote":
                c.quote.put("buy", e[2]);
                c.quote.put("sell", e[3]);
                stubs.line.QuoteLineServer.setPrice(e[1], Double.parseDouble(e[3]));
                break;
            case "notice":
                data.service.noticeNumber++;
                break;
            case "change":
                c.record.put(e[2], e[3]);
                data.service.pushSequence++;
                break;
            case "delist":
                data.commodities.remove(c);
                data.service.pushSequence++;
                break;
            default: // end
                endSessions.accept(e[1]);
                break;
            }
        }
    }

    /** The reply to a push packet of a live session. */
    byte[] reply(TradeData.Account a, String sid, long token, boolean first, boolean withSequence, String tradingDay) {
        List<TradeOrders.Deal> fills = new ArrayList<>();
        for (TradeOrders.Deal d : data.deals) {
            if (d.account.equals(a.id)) {
                fills.add(d);
            }
        }
        int from = first ? fills.size() : reported.getOrDefault(sid, fills.size());
        reported.put(sid, fills.size());
        fills = fills.subList(Math.min(from, fills.size()), fills.size());
        TradeService.Out out = new TradeService.Out();
        out.putShort(0).putText("").putLong(0).putText("").putText("").putText(a.id).putLong(System.currentTimeMillis())
                .putLong(data.service.noticeNumber).put(fills.isEmpty() ? 0 : 1).putLong(token).putText(tradingDay)
                .putInt(fills.size());
        for (TradeOrders.Deal d : fills) {
            out.putLong(Long.parseLong(d.order)).putText(d.commodity).putLong(Long.parseLong(d.qty))
                    .putShort(Integer.parseInt(d.open)).putShort(Integer.parseInt(d.side)).putShort(0);
        }
        out.put(data.service.marketState).putLong(data.service.noticeNumber);
        if (withSequence) {
            out.putLong(data.service.pushSequence);
        }
        return out.bytes();
    }
}
