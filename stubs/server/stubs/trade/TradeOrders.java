package stubs.trade;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the orders, holdings, pending priced orders, stops and deals of each account, computed from the commodities' quotes
 * (stubs/trade-data.json: positions[], orders[], deals[]). TradeService hands it the requests below once the session
 * is checked; each answers {@code <REP retcode="0">} or a refusal with the message the app shows.
 * <ul>
 * <li>build (DIRECT 1 buy / 2 sell, SIGNAL commodity, PRICE the quote the app saw, NUM, TYPE 1 open / 2 close, CLOSEMODE 1
 * by commodity / 2 one holding, HOLDING_ID, CUT the most points the price may have moved, 65535 any): a market order. It
 * fills at once at the current quote (buy at "buy", sell at "sell"). An open adds a holding and takes its fee from the
 * funds; a close (DIRECT is the closing side: 2 closes buy holdings) removes or reduces the holdings, oldest first, and
 * books their profit or loss and the fee.</li>
 * <li>ebuild (DIRECT, SIGNAL, PRICE, NUM, STOP_LOSS, STOP_PROFIT, "0" none): a priced order. It freezes its margin and
 * fee and waits until the quote reaches its price (a buy when "buy" is at or below it, a sell when "sell" is at or
 * above it); it then fills at its price into a holding with its stops.</li>
 * <li>edrop (H_ID, STOP_LOSS, STOP_PROFIT, "0" none): sets a holding's stops. A buy holding's stop-loss lies below
 * and its take-profit above the "sell" quote, a sell holding's the other way round ("buy" quote). A holding whose
 * stop the quote reaches is closed at that stop.</li>
 * <li>rlosewin (H_ID, WITHDRAWTYPE 1 stop-loss / 2 take-profit): clears one stop.</li>
 * <li>trust (STUFFID, OR_OC 1 open / 2 close, BUY_SELL, OR_TYPE 1 market / 2 priced, OR_STATE 1 pending / 2 filled /
 * 3 cancelled, empty = all; STARTNUM from 1): 20 orders a page, REC OR_N, CO_I, TYPE, QTY, PRI, STOP_LOSS,
 * STOP_PROFIT, F_MAR, F_FEE, STA, O_T, SE_F, H_NO, CO_ID.</li>
 * <li>cancleetrust (ORDER_NO): cancels a pending order and frees what it froze.</li>
 * <li>deal (COMMID, BUY_SELL, IS_DROP 1 open / 2 close, STARTNUM): 20 deals a page, newest first, REC TR_N, CO_I, TY,
 * QTY, PR, LIQPL, COMM, OR_N, HL_N, SE_F, OTHER_ID, TR_T (1 market, 6 priced), TI.</li>
 * <li>holdquery (FROMNO, COUNT): REC per commodity and side: CO_I, TY, QTY, O_A, A_H (average open and hold prices),
 * FL_P (floating profit at the quote), MAR.</li>
 * </ul>
 */
final class TradeOrders {
    static final int PAGE = 20;
    private static final String UNLIMITED_CUT = "65535";

    /** An order: market orders are filled when placed, priced ones wait (state 1) until filled (2) or cancelled (3). */
    static final class Order {
        String account;
        String id;
        String commodity;
        String side;
        String qty;
        String price;
        String stopLoss = "0";
        String stopProfit = "0";
        String frozenMargin = "0";
        String frozenFee = "0";
        String state;
        String type;
        String open;
        String holding = "";
        String operator = "";
    }

    /** A fill: one order against one holding. */
    static final class Deal {
        String account;
        String id;
        String commodity;
        String side;
        String qty;
        String price;
        String profit = "0";
        String fee = "0";
        String order;
        String holding;
        String open;
        String tradeType;
        String time;
    }

    private final TradeData data;
    private long sequence = System.currentTimeMillis() % 100000 * 100;

    TradeOrders(TradeData data) {
        this.data = data;
        // the seeded pending orders hold their frozen margin and fee
        for (Order o : data.orders) {
            if ("1".equals(o.state)) {
                TradeData.Account a = data.account(o.account);
                a.frozen = money(new BigDecimal(a.frozen).add(new BigDecimal(o.frozenMargin))
                        .add(new BigDecimal(o.frozenFee)));
            }
        }
    }

    /** The reply to one of the requests above, for the account of a checked session. */
    String answer(String name, Element req, TradeData.Account a) {
        match();
        switch (name) {
        case "build":
            return build(req, a);
        case "ebuild":
            return priced(req, a);
        case "edrop":
            return stops(req, a);
        case "rlosewin":
            return clearStop(req, a);
        case "trust":
            return trust(req, a);
        case "cancleetrust":
            return cancel(TradeServer.child(req, "ORDER_NO"), a);
        case "deal":
            return deals(req, a);
        default: // holdquery
            return holdings(a);
        }
    }

    /** Fills the pending orders and closes the holdings at the stops that the quotes have reached. */
    void match() {
        for (Order o : new ArrayList<>(data.orders)) {
            TradeData.Commodity c = data.commodity(o.commodity);
            if (!"1".equals(o.state) || c == null) {
                continue;
            }
            BigDecimal price = new BigDecimal(o.price);
            if ("1".equals(o.side) ? quote(c, "1").compareTo(price) <= 0 : quote(c, "2").compareTo(price) >= 0) {
                TradeData.Account a = data.account(o.account);
                a.frozen = money(new BigDecimal(a.frozen).subtract(new BigDecimal(o.frozenMargin))
                        .subtract(new BigDecimal(o.frozenFee)));
                o.state = "2";
                TradeData.Position p = open(a, o, c, price, "6");
                p.stopLoss = o.stopLoss;
                p.stopProfit = o.stopProfit;
            }
        }
        for (TradeData.Position p : new ArrayList<>(data.positions)) {
            TradeData.Commodity c = data.commodity(p.commodity);
            boolean buy = "1".equals(p.side);
            BigDecimal q = quote(c, buy ? "2" : "1");
            String hit = reached(p.stopLoss, q, buy) ? p.stopLoss
                    : reached(p.stopProfit, q, !buy) ? p.stopProfit : null;
            if (hit != null) {
                Order o = order(data.account(p.account), c, buy ? "2" : "1", p.qty, hit, "2", "2");
                o.holding = p.id;
                o.state = "2";
                close(data.account(p.account), o, c, p, new BigDecimal(p.qty), new BigDecimal(hit), "3");
            }
        }
    }

    private static boolean reached(String stop, BigDecimal quote, boolean below) {
        return isSet(stop) && (below ? quote.compareTo(new BigDecimal(stop)) <= 0
                : quote.compareTo(new BigDecimal(stop)) >= 0);
    }

    private String build(Element req, TradeData.Account a) {
        TradeData.Commodity c = data.commodity(TradeServer.child(req, "SIGNAL"));
        String side = TradeServer.child(req, "DIRECT");
        BigDecimal qty = number(TradeServer.child(req, "NUM"));
        if (c == null) {
            return TradeServer.reply("-1", "商品不存在", "");
        }
        if (!"N".equals(a.status)) {
            return TradeServer.reply("-2", "账户状态异常，不能交易", "");
        }
        if (qty == null || qty.signum() <= 0 || qty.stripTrailingZeros().scale() > 0) {
            return TradeServer.reply("-3", "委托数量必须为正整数", "");
        }
        BigDecimal price = quote(c, side);
        String cut = TradeServer.child(req, "CUT");
        BigDecimal seen = number(TradeServer.child(req, "PRICE"));
        if (!UNLIMITED_CUT.equals(cut) && seen != null && number(cut) != null && price.subtract(seen).abs()
                .compareTo(number(cut).multiply(new BigDecimal(field(c, "SPREAD", "0.01")))) > 0) {
            return TradeServer.reply("-4", "价格变动超过最大点差，请重新下单", "");
        }
        boolean open = "1".equals(TradeServer.child(req, "TYPE"));
        if (open) {
            String refused = openRefusal(a, c, qty, price);
            if (refused != null) {
                return TradeServer.reply("-5", refused, "");
            }
            open(a, order(a, c, side, qty.toPlainString(), price.toPlainString(), "1", "1"), c, price, "1");
            return TradeServer.reply("0", "下单成功", "");
        }
        String closed = "1".equals(side) ? "2" : "1";
        List<TradeData.Position> held = new ArrayList<>();
        String holdingId = TradeServer.child(req, "HOLDING_ID");
        for (TradeData.Position p : data.positionsOf(a.id)) {
            if (p.commodity.equals(c.record.get("CO_I")) && p.side.equals(closed)
                    && (!"2".equals(TradeServer.child(req, "CLOSEMODE")) || p.id.equals(holdingId))) {
                held.add(p);
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        for (TradeData.Position p : held) {
            total = total.add(new BigDecimal(p.qty));
        }
        if (held.isEmpty()) {
            return TradeServer.reply("-6", "没有可平仓的持仓", "");
        }
        if (qty.compareTo(total) > 0) {
            return TradeServer.reply("-7", "平仓数量超过可平数量" + total.toPlainString(), "");
        }
        Order o = order(a, c, side, qty.toPlainString(), price.toPlainString(), "1", "2");
        o.holding = "2".equals(TradeServer.child(req, "CLOSEMODE")) ? holdingId : "";
        BigDecimal left = qty;
        for (TradeData.Position p : held) {
            BigDecimal part = left.min(new BigDecimal(p.qty));
            close(a, o, c, p, part, price, "1");
            left = left.subtract(part);
            if (left.signum() == 0) {
                break;
            }
        }
        return TradeServer.reply("0", "下单成功", "");
    }

    /** Why an open of qty at price is refused (quantity range, funds), or null. */
    private String openRefusal(TradeData.Account a, TradeData.Commodity c, BigDecimal qty, BigDecimal price) {
        BigDecimal min = new BigDecimal(field(c, "P_MIN_H", "1"));
        BigDecimal max = new BigDecimal(field(c, "P_M_H", "0"));
        if (qty.compareTo(min) < 0 || (max.signum() > 0 && qty.compareTo(max) > 0)) {
            return "委托数量超出范围" + min.toPlainString() + "~" + max.toPlainString();
        }
        BigDecimal need = margin(c, qty, price).add(fee(c, qty, price, true));
        if (need.compareTo(usable(a)) > 0) {
            return "可用资金不足";
        }
        return null;
    }

    private String priced(Element req, TradeData.Account a) {
        TradeData.Commodity c = data.commodity(TradeServer.child(req, "SIGNAL"));
        String side = TradeServer.child(req, "DIRECT");
        BigDecimal qty = number(TradeServer.child(req, "NUM"));
        BigDecimal price = number(TradeServer.child(req, "PRICE"));
        if (c == null) {
            return TradeServer.reply("-1", "商品不存在", "");
        }
        if (qty == null || qty.signum() <= 0 || qty.stripTrailingZeros().scale() > 0) {
            return TradeServer.reply("-3", "委托数量必须为正整数", "");
        }
        if (price == null || price.signum() <= 0) {
            return TradeServer.reply("-3", "委托价格必须为正数", "");
        }
        String refused = openRefusal(a, c, qty, price);
        if (refused != null) {
            return TradeServer.reply("-5", refused, "");
        }
        Order o = order(a, c, side, qty.toPlainString(), price.toPlainString(), "2", "1");
        o.state = "1";
        o.stopLoss = stopOrZero(TradeServer.child(req, "STOP_LOSS"));
        o.stopProfit = stopOrZero(TradeServer.child(req, "STOP_PROFIT"));
        o.frozenMargin = money(margin(c, qty, price));
        o.frozenFee = money(fee(c, qty, price, true));
        a.frozen = money(new BigDecimal(a.frozen).add(new BigDecimal(o.frozenMargin)).add(new BigDecimal(o.frozenFee)));
        match();
        return TradeServer.reply("0", "委托成功", "");
    }

    private String stops(Element req, TradeData.Account a) {
        TradeData.Position p = holding(a, TradeServer.child(req, "H_ID"));
        if (p == null) {
            return TradeServer.reply("-1", "持仓不存在", "");
        }
        String loss = stopOrZero(TradeServer.child(req, "STOP_LOSS"));
        String profit = stopOrZero(TradeServer.child(req, "STOP_PROFIT"));
        boolean buy = "1".equals(p.side);
        BigDecimal q = quote(data.commodity(p.commodity), buy ? "2" : "1");
        if ((isSet(loss) && reached(loss, q, buy)) || (isSet(profit) && reached(profit, q, !buy))) {
            return TradeServer.reply("-2", buy ? "止损价须低于、止盈价须高于当前卖出价"
                    : "止损价须高于、止盈价须低于当前买入价", "");
        }
        p.stopLoss = loss;
        p.stopProfit = profit;
        return TradeServer.reply("0", "设置成功", "");
    }

    private String clearStop(Element req, TradeData.Account a) {
        TradeData.Position p = holding(a, TradeServer.child(req, "H_ID"));
        boolean loss = "1".equals(TradeServer.child(req, "WITHDRAWTYPE"));
        if (p == null || !isSet(loss ? p.stopLoss : p.stopProfit)) {
            return TradeServer.reply("-1", loss ? "该持仓没有止损" : "该持仓没有止盈", "");
        }
        if (loss) {
            p.stopLoss = "0";
        } else {
            p.stopProfit = "0";
        }
        return TradeServer.reply("0", "撤销成功", "");
    }

    private String trust(Element req, TradeData.Account a) {
        List<Order> shown = new ArrayList<>();
        for (Order o : data.orders) {
            if (o.account.equals(a.id) && matches(TradeServer.child(req, "STUFFID"), o.commodity)
                    && matches(TradeServer.child(req, "OR_OC"), o.open) && matches(TradeServer.child(req, "BUY_SELL"), o.side)
                    && matches(TradeServer.child(req, "OR_TYPE"), o.type)
                    && matches(TradeServer.child(req, "OR_STATE"), o.state)) {
                shown.add(0, o);
            }
        }
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        int from = Math.max(1, number(TradeServer.child(req, "STARTNUM")) == null ? 1
                : number(TradeServer.child(req, "STARTNUM")).intValue()) - 1;
        for (int i = from; i < shown.size() && i < from + PAGE; i++) {
            Order o = shown.get(i);
            list.append("<REC>").append(TradeServer.el("OR_N", o.id)).append(TradeServer.el("CO_I", o.commodity))
                    .append(TradeServer.el("TYPE", o.side)).append(TradeServer.el("QTY", o.qty))
                    .append(TradeServer.el("PRI", o.price)).append(TradeServer.el("STOP_LOSS", o.stopLoss))
                    .append(TradeServer.el("STOP_PROFIT", o.stopProfit)).append(TradeServer.el("F_MAR", o.frozenMargin))
                    .append(TradeServer.el("F_FEE", o.frozenFee)).append(TradeServer.el("STA", o.state))
                    .append(TradeServer.el("O_T", o.type)).append(TradeServer.el("SE_F", o.open))
                    .append(TradeServer.el("H_NO", o.holding)).append(TradeServer.el("CO_ID", o.operator))
                    .append("</REC>");
        }
        return TradeServer.reply("0", "", list.append("</RESULTLIST>").toString());
    }

    private String cancel(String id, TradeData.Account a) {
        for (Order o : data.orders) {
            if (o.id.equals(id) && o.account.equals(a.id) && "1".equals(o.state)) {
                o.state = "3";
                a.frozen = money(new BigDecimal(a.frozen).subtract(new BigDecimal(o.frozenMargin))
                        .subtract(new BigDecimal(o.frozenFee)));
                return TradeServer.reply("0", "撤单成功", "");
            }
        }
        return TradeServer.reply("-1", "委托单不存在或已不能撤单", "");
    }

    private String deals(Element req, TradeData.Account a) {
        List<Deal> shown = new ArrayList<>();
        for (Deal d : data.deals) {
            if (d.account.equals(a.id) && matches(TradeServer.child(req, "COMMID"), d.commodity)
                    && matches(TradeServer.child(req, "BUY_SELL"), d.side)
                    && matches(TradeServer.child(req, "IS_DROP"), d.open)) {
                shown.add(0, d);
            }
        }
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        BigDecimal start = number(TradeServer.child(req, "STARTNUM"));
        int from = Math.max(1, start == null ? 1 : start.intValue()) - 1;
        for (int i = from; i < shown.size() && i < from + PAGE; i++) {
            Deal d = shown.get(i);
            list.append("<REC>").append(TradeServer.el("TR_N", d.id)).append(TradeServer.el("CO_I", d.commodity))
                    .append(TradeServer.el("TY", d.side)).append(TradeServer.el("QTY", d.qty))
                    .append(TradeServer.el("PR", d.price)).append(TradeServer.el("LIQPL", d.profit))
                    .append(TradeServer.el("COMM", d.fee)).append(TradeServer.el("OR_N", d.order))
                    .append(TradeServer.el("HL_N", d.holding)).append(TradeServer.el("SE_F", d.open))
                    .append(TradeServer.el("OTHER_ID", "")).append(TradeServer.el("TR_T", d.tradeType))
                    .append(TradeServer.el("TI", d.time)).append("</REC>");
        }
        return TradeServer.reply("0", "", list.append("</RESULTLIST>").toString());
    }

    private String holdings(TradeData.Account a) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (TradeData.Commodity c : data.commodities) {
            for (String side : new String[] {"1", "2"}) {
                BigDecimal qty = BigDecimal.ZERO;
                BigDecimal opened = BigDecimal.ZERO;
                BigDecimal heldAt = BigDecimal.ZERO;
                BigDecimal floating = BigDecimal.ZERO;
                BigDecimal margin = BigDecimal.ZERO;
                for (TradeData.Position p : data.positionsOf(a.id)) {
                    if (p.commodity.equals(c.record.get("CO_I")) && p.side.equals(side)) {
                        BigDecimal q = new BigDecimal(p.qty);
                        qty = qty.add(q);
                        opened = opened.add(new BigDecimal(p.openPrice).multiply(q));
                        heldAt = heldAt.add(new BigDecimal(p.holdPrice).multiply(q));
                        floating = floating.add(profit(c, p, q, quote(c, "1".equals(side) ? "2" : "1")));
                        margin = margin.add(margin(c, q, new BigDecimal(p.holdPrice)));
                    }
                }
                if (qty.signum() > 0) {
                    list.append("<REC>").append(TradeServer.el("CO_I", c.record.get("CO_I")))
                            .append(TradeServer.el("TY", side)).append(TradeServer.el("QTY", qty.toPlainString()))
                            .append(TradeServer.el("O_A", money(opened.divide(qty, 2, RoundingMode.HALF_UP))))
                            .append(TradeServer.el("A_H", money(heldAt.divide(qty, 2, RoundingMode.HALF_UP))))
                            .append(TradeServer.el("FL_P", money(floating))).append(TradeServer.el("MAR", money(margin)))
                            .append("</REC>");
                }
            }
        }
        return TradeServer.reply("0", "", list.append("</RESULTLIST>").toString());
    }

    private Order order(TradeData.Account a, TradeData.Commodity c, String side, String qty, String price, String type,
            String open) {
        Order o = new Order();
        o.account = a.id;
        o.id = String.valueOf(++sequence);
        o.commodity = c.record.get("CO_I");
        o.side = side;
        o.qty = qty;
        o.price = price;
        o.type = type;
        o.open = open;
        o.state = "2";
        data.orders.add(o);
        return o;
    }

    /** Fills an open order into a new holding at price and books its fee. */
    private TradeData.Position open(TradeData.Account a, Order o, TradeData.Commodity c, BigDecimal price,
            String tradeType) {
        TradeData.Position p = new TradeData.Position();
        p.account = a.id;
        p.id = "H" + (++sequence);
        p.commodity = o.commodity;
        p.side = o.side;
        p.qty = o.qty;
        p.openPrice = price.toPlainString();
        p.holdPrice = p.openPrice;
        p.time = String.valueOf(System.currentTimeMillis());
        data.positions.add(p);
        o.holding = p.id;
        BigDecimal fee = fee(c, new BigDecimal(o.qty), price, true);
        a.balance = money(new BigDecimal(a.balance).subtract(fee));
        deal(a, o, p, o.qty, price, BigDecimal.ZERO, fee, tradeType);
        return p;
    }

    /** Closes part of a holding at price: books the profit or loss and the fee, and removes what is left at 0. */
    private void close(TradeData.Account a, Order o, TradeData.Commodity c, TradeData.Position p, BigDecimal qty,
            BigDecimal price, String tradeType) {
        BigDecimal pl = profit(c, p, qty, price);
        BigDecimal fee = fee(c, qty, price, false);
        a.balance = money(new BigDecimal(a.balance).add(pl).subtract(fee));
        BigDecimal left = new BigDecimal(p.qty).subtract(qty);
        if (left.signum() == 0) {
            data.positions.remove(p);
        } else {
            p.qty = left.toPlainString();
        }
        deal(a, o, p, qty.toPlainString(), price, pl, fee, tradeType);
    }

    private void deal(TradeData.Account a, Order o, TradeData.Position p, String qty, BigDecimal price, BigDecimal pl,
            BigDecimal fee, String tradeType) {
        Deal d = new Deal();
        d.account = a.id;
        d.id = String.valueOf(++sequence);
        d.commodity = o.commodity;
        d.side = o.side;
        d.qty = qty;
        d.price = price.toPlainString();
        d.profit = money(pl);
        d.fee = money(fee);
        d.order = o.id;
        d.holding = p.id;
        d.open = o.open;
        d.tradeType = tradeType;
        d.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        data.deals.add(d);
    }

    /** A holding's profit when qty of it closes at price: (price - hold price) x qty x CT_S, negated for a sell. */
    static BigDecimal profit(TradeData.Commodity c, TradeData.Position p, BigDecimal qty, BigDecimal price) {
        BigDecimal diff = price.subtract(new BigDecimal(p.holdPrice));
        return ("1".equals(p.side) ? diff : diff.negate()).multiply(qty)
                .multiply(new BigDecimal(field(c, "CT_S", "1")));
    }

    /** MA_A 1: price x qty x CT_S x MA_V; MA_A 2: qty x MA_V (as holdpos gives it). */
    static BigDecimal margin(TradeData.Commodity c, BigDecimal qty, BigDecimal price) {
        BigDecimal rate = new BigDecimal(field(c, "MA_V", "0"));
        if ("2".equals(c.record.get("MA_A"))) {
            return qty.multiply(rate);
        }
        return price.multiply(qty).multiply(new BigDecimal(field(c, "CT_S", "1"))).multiply(rate);
    }

    /** FE_A 1: price x qty x CT_S x FEE_V; FE_A 2: qty x FEE_V; charged on an open when FEE_T is 1 or 3, on a close when 2 or 3. */
    static BigDecimal fee(TradeData.Commodity c, BigDecimal qty, BigDecimal price, boolean open) {
        String when = field(c, "FEE_T", "3");
        if (!"3".equals(when) && !(open ? "1" : "2").equals(when)) {
            return BigDecimal.ZERO;
        }
        BigDecimal rate = new BigDecimal(field(c, "FEE_V", "0"));
        BigDecimal fee = "2".equals(c.record.get("FE_A")) ? qty.multiply(rate)
                : price.multiply(qty).multiply(new BigDecimal(field(c, "CT_S", "1"))).multiply(rate);
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    /** Balance less the holdings' margins and what pending orders froze. */
    private BigDecimal usable(TradeData.Account a) {
        BigDecimal used = new BigDecimal(a.frozen);
        for (TradeData.Position p : data.positionsOf(a.id)) {
            TradeData.Commodity c = data.commodity(p.commodity);
            used = used.add(margin(c, new BigDecimal(p.qty), new BigDecimal(p.holdPrice)));
        }
        return new BigDecimal(a.balance).subtract(used);
    }

    /** The quote a trade on side fills at: "buy" for 1, "sell" for 2. */
    static BigDecimal quote(TradeData.Commodity c, String side) {
        BigDecimal quote = new BigDecimal(c.quote.getOrDefault("1".equals(side) ? "buy" : "sell", "0"));
        // the quote-line server's price where it holds a series for the commodity, as the quote packets carry it
        double[] line = stubs.line.QuoteLineServer.quote(c.record.get("CO_I"));
        return line == null ? quote
                : BigDecimal.valueOf(line["1".equals(side) ? 3 : 4]).setScale(quote.scale(), RoundingMode.HALF_UP);
    }

    private TradeData.Position holding(TradeData.Account a, String id) {
        for (TradeData.Position p : data.positionsOf(a.id)) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String field(TradeData.Commodity c, String tag, String otherwise) {
        String v = c.record.get(tag);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static boolean isSet(String stop) {
        BigDecimal v = number(stop);
        return v != null && v.signum() != 0;
    }

    private static String stopOrZero(String stop) {
        return isSet(stop) ? stop.trim() : "0";
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
