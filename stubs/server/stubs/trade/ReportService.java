package stubs.trade;

import org.w3c.dom.Element;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the trade service's reports, computed from the account's history: its deals (data key reportDeals[]: account, id,
 * commodity, side 1 buy / 2 sell, qty, price, fee, daysAgo, opens: the id of the deal it closes, absent for an
 * opening deal, tradeType, operateType), its transfers (CapitalService), its positions (TradeData) and the interest
 * scheme (data key interestRate: name, rate a year). The balance at a time is the account's balance less what came
 * in after it (transfers, closed profit or loss, fees). Prices of days past are the commodity's last price.
 * <p>
 * Every report takes STARTTIME and ENDTIME (days, ms) and FROM (first row, 1-based), answers up to 20 rows (the
 * interest report: RECCNT) in RESULTLIST/REC and its sums under REP:
 * <ul>
 * <li>dropform: the closing deals: CLEAR_DATE, CLOSE_TIME, COMMODITY_NAME, TRADE_NO, QUANTITY, PRICE, HOLD_PRICE,
 * CLOSE_PL, TRADE_FEE, OPEN_TRADE_NO, OPEN_PRICE, HOLD_TIME, TRADE_TYPE, OPERATE_TYPE, BS_FLAG; QUANTITY_SUM,
 * CLOSE_PL_SUM, TRADE_FEE_SUM.</li>
 * <li>dealform: every deal: CLEAR_DATE, TRADE_NO, COMMODITY_NAME, QUANTITY, PRICE, TRADE_FUNDS, TRADE_FEE, HOLD_TIME,
 * BS_FLAG; QUANTITY_SUM, TRADE_FUNDS_SUM, TRADE_FEE_SUM.</li>
 * <li>holdform: per day, what was held at its end: CLEAR_DATE, COMMODITY_NAME, HOLD_NO, HOLD_QTY, HOLD_PRICE,
 * OPEN_PRICE, CLEAR_PRICE, HOLD_PL, HOLD_MARGIN_RATE, HOLD_MARGIN, DELAY_FEE, HOLD_TIME, OPEN_TRADE_NO, BS_FLAG;
 * HOLDQTY_SUM, HOLDE_PL_SUM, HOLD_MARGIN_SUM, DELAY_FEE_SUM.</li>
 * <li>capitalflowform: each movement of money: CLEAR_DATE, FUND_FLOW, AMOUNT, BALANCE (after it), VOUCHER_NO,
 * OPR_CODE, CREATE_TIME; AMOUNT_SUM.</li>
 * <li>capitalstateform, capitalstateformv12 (with INTEREST): per day: CLEAR_DATE, LAST_CAPITAL, FUNDIO, CLOSE_PL,
 * HOLD_PL, TRADE_FEE, DELAY_FEE, MARGIN, CAPITAL, STATUS (F: nothing held), RISK_RATE (CAPITAL / MARGIN); FUNDIO_SUM,
 * CLOSEPL_SUM, HOLDPL_SUM, TRADEFEE_SUM, DELAYFEE_SUM, MARGIN_SUM.</li>
 * <li>interestform: per day and bank: CLEAR_DATE, BANK_NAME, BANK_CAPITAL, OCCUPY_MARGIN, PRINCIPAL (capital less
 * margin), RATESCHEMENAME, INTEREST (principal x rate / 360).</li>
 * </ul>
 */
final class ReportService {
    static final String[] NAMES = {"dropform", "dealform", "holdform", "capitalflowform", "capitalstateform",
            "capitalstateformv12", "interestform"};
    private static final long DAY = 24L * 3600 * 1000;
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static final class Data {
        /** Data key reportDeals: the account's deals before the ones the trade service keeps (TradeOrders). */
        @SerializedName("reportDeals")
        List<Deal> deals = new ArrayList<>();
        Rate interestRate = new Rate();
    }

    static final class Deal {
        String account;
        String id;
        String commodity;
        String side;
        String qty;
        String price;
        String fee = "0";
        int daysAgo;
        String opens;
        String tradeType = "1";
        String operateType = "1";
        transient long time;
    }

    static final class Rate {
        String name = "";
        String rate = "0";
    }

    /** A movement of money: its time, kind, signed amount and voucher. */
    private static final class Flow {
        long time;
        String kind;
        BigDecimal amount;
        String voucher;
    }

    /** What was held: from a position of today or an opening deal closed later. */
    private static final class Holding {
        String id;
        String commodity;
        String side;
        BigDecimal qty;
        BigDecimal price;
        long from;
        long to = Long.MAX_VALUE;
    }

    private final Data data;
    private final CapitalService.Data capital;
    private final TradeData trade;

    ReportService(Data data, CapitalService.Data capital, TradeData trade) {
        this.data = data;
        this.capital = capital;
        this.trade = trade;
        long now = System.currentTimeMillis();
        for (Deal d : data.deals) {
            d.time = now - d.daysAgo * DAY;
        }
    }

    String answer(String name, Element req, TradeData.Account a) {
        long start = NoticeService.dayStart(NoticeService.number(TradeServer.child(req, "STARTTIME")));
        long end = NoticeService.dayStart(NoticeService.number(TradeServer.child(req, "ENDTIME"))) + DAY;
        List<String> rows = new ArrayList<>();
        BigDecimal[] sums = new BigDecimal[6];
        Arrays.fill(sums, BigDecimal.ZERO);
        String[] sumTags;
        switch (name) {
        case "dropform":
            sumTags = new String[] {"QUANTITY_SUM", "CLOSE_PL_SUM", "TRADE_FEE_SUM"};
            for (Deal d : deals(a, start, end)) {
                Deal open = deal(d.opens);
                if (open == null) {
                    continue;
                }
                BigDecimal pl = closeProfit(d, open);
                add(sums, new BigDecimal(d.qty), pl, new BigDecimal(d.fee));
                rows.add(rec("CLEAR_DATE", format(DATE, d.time), "CLOSE_TIME", format(TIME, d.time),
                        "COMMODITY_NAME", commodityName(d.commodity), "TRADE_NO", d.id, "QUANTITY", d.qty,
                        "PRICE", d.price, "HOLD_PRICE", open.price, "CLOSE_PL", money(pl), "TRADE_FEE", d.fee,
                        "OPEN_TRADE_NO", open.id, "OPEN_PRICE", open.price, "HOLD_TIME", format(TIME, open.time),
                        "TRADE_TYPE", d.tradeType, "OPERATE_TYPE", d.operateType, "BS_FLAG", d.side));
            }
            break;
        case "dealform":
            sumTags = new String[] {"QUANTITY_SUM", "TRADE_FUNDS_SUM", "TRADE_FEE_SUM"};
            for (Deal d : deals(a, start, end)) {
                BigDecimal funds = new BigDecimal(d.price).multiply(new BigDecimal(d.qty)).multiply(size(d.commodity));
                add(sums, new BigDecimal(d.qty), funds, new BigDecimal(d.fee));
                rows.add(rec("CLEAR_DATE", format(DATE, d.time), "TRADE_NO", d.id, "COMMODITY_NAME",
                        commodityName(d.commodity), "QUANTITY", d.qty, "PRICE", d.price, "TRADE_FUNDS", money(funds),
                        "TRADE_FEE", d.fee, "HOLD_TIME", format(TIME, d.time), "BS_FLAG", d.side));
            }
            break;
        case "holdform":
            sumTags = new String[] {"HOLDQTY_SUM", "HOLDE_PL_SUM", "HOLD_MARGIN_SUM", "DELAY_FEE_SUM"};
            for (long day = start; day < end && day <= System.currentTimeMillis(); day += DAY) {
                for (Holding h : held(a, day + DAY)) {
                    BigDecimal pl = floating(h);
                    BigDecimal margin = margin(h);
                    add(sums, h.qty, pl, margin, BigDecimal.ZERO);
                    rows.add(rec("CLEAR_DATE", format(DATE, day), "COMMODITY_NAME", commodityName(h.commodity),
                            "HOLD_NO", h.id, "HOLD_QTY", h.qty.toPlainString(), "HOLD_PRICE", h.price.toPlainString(),
                            "OPEN_PRICE", h.price.toPlainString(), "CLEAR_PRICE", last(h.commodity).toPlainString(),
                            "HOLD_PL", money(pl), "HOLD_MARGIN_RATE", record(h.commodity, "MA_V"),
                            "HOLD_MARGIN", money(margin), "DELAY_FEE", "0.00", "HOLD_TIME", format(TIME, h.from),
                            "OPEN_TRADE_NO", h.id, "BS_FLAG", h.side));
                }
            }
            break;
        case "capitalflowform":
            sumTags = new String[] {"AMOUNT_SUM"};
            for (Flow f : flows(a)) {
                if (f.time >= start && f.time < end) {
                    add(sums, f.amount);
                    rows.add(rec("CLEAR_DATE", format(DATE, f.time), "FUND_FLOW", f.kind, "AMOUNT", money(f.amount),
                            "BALANCE", money(balanceAt(a, f.time)), "VOUCHER_NO", f.voucher, "OPR_CODE", a.id,
                            "CREATE_TIME", format(TIME, f.time)));
                }
            }
            break;
        case "interestform":
            sumTags = new String[0];
            for (long day = start; day < end && day <= System.currentTimeMillis(); day += DAY) {
                BigDecimal capitalAt = balanceAt(a, day + DAY - 1);
                BigDecimal margin = margin(held(a, day + DAY));
                BigDecimal principal = capitalAt.subtract(margin).max(BigDecimal.ZERO);
                for (CapitalService.Bank b : capital.banks) {
                    if (b.account.equals(a.id)) {
                        rows.add(rec("CLEAR_DATE", format(DATE, day), "BANK_NAME", b.name, "BANK_CAPITAL",
                                money(capitalAt), "OCCUPY_MARGIN", money(margin), "PRINCIPAL", money(principal),
                                "RATESCHEMENAME", data.interestRate.name, "INTEREST", money(interest(principal))));
                    }
                }
            }
            break;
        default: // capitalstateform, capitalstateformv12
            sumTags = new String[] {"FUNDIO_SUM", "CLOSEPL_SUM", "HOLDPL_SUM", "TRADEFEE_SUM", "DELAYFEE_SUM",
                    "MARGIN_SUM"};
            for (long day = start; day < end && day <= System.currentTimeMillis(); day += DAY) {
                BigDecimal[] moved = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                for (Flow f : flows(a)) {
                    if (f.time >= day && f.time < day + DAY) {
                        int i = "手续费".equals(f.kind) ? 2 : "平仓盈亏".equals(f.kind) ? 1 : 0;
                        moved[i] = moved[i].add(f.amount);
                    }
                }
                List<Holding> held = held(a, day + DAY);
                BigDecimal pl = BigDecimal.ZERO;
                for (Holding h : held) {
                    pl = pl.add(floating(h));
                }
                BigDecimal margin = margin(held);
                BigDecimal capitalAt = balanceAt(a, day + DAY - 1);
                add(sums, moved[0], moved[1], pl, moved[2].negate(), BigDecimal.ZERO, margin);
                rows.add(rec("CLEAR_DATE", format(DATE, day), "LAST_CAPITAL", money(balanceAt(a, day - 1)),
                        "FUNDIO", money(moved[0]), "CLOSE_PL", money(moved[1]), "HOLD_PL", money(pl),
                        "TRADE_FEE", money(moved[2].negate()), "DELAY_FEE", "0.00", "MARGIN", money(margin))
                        + ("capitalstateformv12".equals(name) ? TradeServer.el("INTEREST",
                        money(interest(capitalAt.subtract(margin).max(BigDecimal.ZERO)))) : "")
                        + TradeServer.el("CAPITAL", money(capitalAt))
                        + TradeServer.el("STATUS", margin.signum() == 0 ? "F" : "N")
                        + TradeServer.el("RISK_RATE", margin.signum() == 0 ? "0"
                        : capitalAt.divide(margin, 4, RoundingMode.HALF_UP).toPlainString()));
            }
        }
        int page = "interestform".equals(name) ? (int) NoticeService.number(TradeServer.child(req, "RECCNT")) : 20;
        int from = (int) Math.max(1, NoticeService.number(TradeServer.child(req, "FROM"))) - 1;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < sumTags.length; i++) {
            boolean quantity = i == 0 && Arrays.asList("dropform", "dealform", "holdform").contains(name);
            b.append(TradeServer.el(sumTags[i], quantity ? sums[i].stripTrailingZeros().toPlainString()
                    : money(sums[i])));
        }
        b.append("<RESULTLIST>");
        for (int i = from; i < rows.size() && i < from + page; i++) {
            b.append("<REC>").append(rows.get(i)).append("</REC>");
        }
        return TradeServer.reply("0", "", b.append("</RESULTLIST>").toString());
    }

    private List<Deal> deals(TradeData.Account a, long start, long end) {
        List<Deal> list = new ArrayList<>();
        for (Deal d : data.deals) {
            if (d.account.equals(a.id) && d.time >= start && d.time < end) {
                list.add(d);
            }
        }
        list.sort((x, y) -> Long.compare(x.time, y.time));
        return list;
    }

    private Deal deal(String id) {
        for (Deal d : data.deals) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private BigDecimal closeProfit(Deal close, Deal open) {
        BigDecimal diff = new BigDecimal(close.price).subtract(new BigDecimal(open.price));
        BigDecimal pl = diff.multiply(new BigDecimal(close.qty)).multiply(size(close.commodity));
        return "1".equals(open.side) ? pl : pl.negate();
    }

    /** The account's movements of money, oldest first. */
    private List<Flow> flows(TradeData.Account a) {
        List<Flow> list = new ArrayList<>();
        for (CapitalService.Transfer t : capital.transfers) {
            if (t.account.equals(a.id) && "成功".equals(t.status)) {
                BigDecimal amount = new BigDecimal(t.amount);
                list.add(flow(t.time, "I".equals(t.type) ? "入金" : "出金",
                        "I".equals(t.type) ? amount : amount.negate(), t.id));
            }
        }
        for (Deal d : data.deals) {
            if (d.account.equals(a.id)) {
                Deal open = deal(d.opens);
                if (open != null) {
                    list.add(flow(d.time, "平仓盈亏", closeProfit(d, open), d.id));
                }
                list.add(flow(d.time, "手续费", new BigDecimal(d.fee).negate(), d.id));
            }
        }
        list.sort((x, y) -> Long.compare(x.time, y.time));
        return list;
    }

    private static Flow flow(long time, String kind, BigDecimal amount, String voucher) {
        Flow f = new Flow();
        f.time = time;
        f.kind = kind;
        f.amount = amount;
        f.voucher = voucher;
        return f;
    }

    /** The balance at the time: today's balance less what came in after it. */
    private BigDecimal balanceAt(TradeData.Account a, long time) {
        BigDecimal balance = new BigDecimal(a.balance);
        for (Flow f : flows(a)) {
            if (f.time > time) {
                balance = balance.subtract(f.amount);
            }
        }
        return balance;
    }

    /** What the account held at the time. */
    private List<Holding> held(TradeData.Account a, long time) {
        List<Holding> list = new ArrayList<>();
        for (Deal d : data.deals) {
            Deal open = deal(d.opens);
            if (d.account.equals(a.id) && open != null && open.time < time && d.time >= time) {
                list.add(holding(open.id, open.commodity, open.side, d.qty, open.price, open.time));
            }
        }
        for (TradeData.Position p : trade.positionsOf(a.id)) {
            Holding h = holding(p.id, p.commodity, p.side, p.qty, p.holdPrice, Long.parseLong(p.time));
            if (h.from < time) {
                list.add(h);
            }
        }
        return list;
    }

    private static Holding holding(String id, String commodity, String side, String qty, String price, long from) {
        Holding h = new Holding();
        h.id = id;
        h.commodity = commodity;
        h.side = side;
        h.qty = new BigDecimal(qty);
        h.price = new BigDecimal(price);
        h.from = from;
        return h;
    }

    private BigDecimal floating(Holding h) {
        BigDecimal pl = last(h.commodity).subtract(h.price).multiply(h.qty).multiply(size(h.commodity));
        return "1".equals(h.side) ? pl : pl.negate();
    }

    private BigDecimal margin(Holding h) {
        BigDecimal rate = new BigDecimal(record(h.commodity, "MA_V"));
        if ("2".equals(record(h.commodity, "MA_A"))) {
            return h.qty.multiply(rate);
        }
        return h.price.multiply(h.qty).multiply(size(h.commodity)).multiply(rate);
    }

    private BigDecimal margin(List<Holding> held) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Holding h : held) {
            sum = sum.add(margin(h));
        }
        return sum;
    }

    private BigDecimal interest(BigDecimal principal) {
        return principal.multiply(new BigDecimal(data.interestRate.rate)).divide(BigDecimal.valueOf(360), 2,
                RoundingMode.HALF_UP);
    }

    private String record(String commodity, String tag) {
        TradeData.Commodity c = trade.commodity(commodity);
        return c == null ? "0" : c.record.getOrDefault(tag, "0");
    }

    private String commodityName(String commodity) {
        TradeData.Commodity c = trade.commodity(commodity);
        return c == null ? commodity : c.record.getOrDefault("CO_N", commodity);
    }

    private BigDecimal size(String commodity) {
        return new BigDecimal(record(commodity, "CT_S"));
    }

    private BigDecimal last(String commodity) {
        TradeData.Commodity c = trade.commodity(commodity);
        return new BigDecimal(c == null ? "0" : c.quote.getOrDefault("last", "0"));
    }

    private static void add(BigDecimal[] sums, BigDecimal... values) {
        for (int i = 0; i < values.length; i++) {
            sums[i] = sums[i].add(values[i]);
        }
    }

    private static String rec(String... tagsAndValues) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            b.append(TradeServer.el(tagsAndValues[i], tagsAndValues[i + 1]));
        }
        return b.toString();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String money(BigDecimal value) {
        return CapitalService.money(value);
    }
}
