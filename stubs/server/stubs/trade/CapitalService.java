package stubs.trade;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the funds requests of the trade service (banks, transfers, the funds password). Data (in the trade data file):
 * banks[] (account, id, name, bankAccount, attribute M/V/S, password: the bank password, balance: the money at the
 * bank, inLabel, outLabel, balanceLabel: the passwords each operation asks for, "" = not offered, start, end: the
 * bank's service hours), fundsPasswords (account id to funds password; none = not set yet), transfers[] (account,
 * id, bank, type I/O, amount, daysAgo, status, remark). Transfers the app makes are added to them.
 * <ul>
 * <li>bankinfo: FUNDS_PWD (Y = set, N = not yet), REC BANK_ID, BANK_NAME, OPI, IPI, BBI (the labels), ST, ET.</li>
 * <li>marketcapital: REC FIRMID, EQ (equity at the day's start), IOF (the day's transfers), COM and UF (what may be
 * withdrawn: the account's free funds), then per bank REC BANK_NAME, BANK_ACCOUNT, AP, EQ, IOF, COM, FIF (0).</li>
 * <li>capitaloprite (TYPE I/O, BANKID, AMOUNT, PW): a deposit needs the bank password and the bank's balance, a
 * withdrawal the funds password and the free funds; -1 unknown bank, -2 no funds password, -3 wrong password,
 * -4 too little money. Moves the money between the bank and the account's balance and records the transfer.</li>
 * <li>capitalquery (ST, ET: days in ms; STARTNO from 1): IMS, OMS (successful deposits and withdrawals of the days),
 * up to 20 REC MID, TD, BANK_NAME, TT, AM, TS, REM, newest first.</li>
 * <li>bankremaincaiptal (BANKID, PW: the bank password): BANK_FUNDS.</li>
 * <li>updatecapitalpassworld (OPWD, NPWD): OPWD empty sets the first funds password, else it must match; -1.</li>
 * </ul>
 */
final class CapitalService {
    static final String[] NAMES = {"bankinfo", "marketcapital", "capitaloprite", "capitalquery", "bankremaincaiptal",
            "updatecapitalpassworld"};
    private static final long DAY = 24L * 3600 * 1000;

    static final class Data {
        List<Bank> banks = new ArrayList<>();
        Map<String, String> fundsPasswords = new LinkedHashMap<>();
        List<Transfer> transfers = new ArrayList<>();
    }

    static final class Bank {
        String account;
        String id;
        String name;
        String bankAccount;
        String attribute;
        String password;
        String balance;
        String inLabel;
        String outLabel;
        String balanceLabel;
        String start;
        String end;
    }

    static final class Transfer {
        String account;
        String id;
        String bank;
        String type;
        String amount;
        int daysAgo;
        String status = "成功";
        String remark = "";
        transient long time;
    }

    private final Data data;

    CapitalService(Data data) {
        this.data = data;
        long now = System.currentTimeMillis();
        for (Transfer t : data.transfers) {
            t.time = now - t.daysAgo * DAY;
        }
    }

    String answer(String name, Element req, TradeData.Account a, Map<String, String> values) {
        String funds = data.fundsPasswords.get(a.id);
        switch (name) {
        case "bankinfo":
            StringBuilder list = new StringBuilder("<RESULTLIST>");
            for (Bank b : banks(a)) {
                list.append("<REC>").append(TradeServer.el("BANK_ID", b.id)).append(TradeServer.el("BANK_NAME", b.name))
                        .append(TradeServer.el("OPI", b.outLabel)).append(TradeServer.el("IPI", b.inLabel))
                        .append(TradeServer.el("BBI", b.balanceLabel)).append(TradeServer.el("ST", b.start))
                        .append(TradeServer.el("ET", b.end)).append("</REC>");
            }
            return TradeServer.reply("0", "", TradeServer.el("FUNDS_PWD", funds == null ? "N" : "Y")
                    + list.append("</RESULTLIST>"));
        case "marketcapital":
            BigDecimal today = BigDecimal.ZERO;
            StringBuilder banks = new StringBuilder();
            for (Bank b : banks(a)) {
                BigDecimal flow = flow(a, b.name, NoticeService.dayStart(System.currentTimeMillis()));
                today = today.add(flow);
                banks.append("<REC>").append(TradeServer.el("BANK_NAME", b.name))
                        .append(TradeServer.el("BANK_ACCOUNT", b.bankAccount)).append(TradeServer.el("AP", b.attribute))
                        .append(TradeServer.el("EQ", money(new BigDecimal(a.balance).subtract(flow))))
                        .append(TradeServer.el("IOF", money(flow))).append(TradeServer.el("COM", values.get("UF")))
                        .append(TradeServer.el("FIF", "0.00")).append("</REC>");
            }
            return TradeServer.reply("0", "", "<RESULTLIST><REC>" + TradeServer.el("FIRMID", a.id)
                    + TradeServer.el("EQ", money(new BigDecimal(a.balance).subtract(today)))
                    + TradeServer.el("IOF", money(today)) + TradeServer.el("COM", values.get("UF"))
                    + TradeServer.el("UF", values.get("UF")) + "</REC>" + banks + "</RESULTLIST>");
        case "capitaloprite":
            return transfer(req, a, funds, new BigDecimal(values.get("UF")));
        case "capitalquery":
            return query(req, a);
        case "bankremaincaiptal":
            Bank bank = bank(a, TradeServer.child(req, "BANKID"));
            if (bank == null) {
                return TradeServer.reply("-1", "银行账户不存在", "");
            }
            if (!bank.password.equals(TradeServer.child(req, "PW"))) {
                return TradeServer.reply("-3", "银行密码错误", "");
            }
            return TradeServer.reply("0", "", TradeServer.el("BANK_FUNDS", money(new BigDecimal(bank.balance))));
        default: // updatecapitalpassworld
            String old = TradeServer.child(req, "OPWD");
            if (funds == null ? !old.isEmpty() : !funds.equals(old)) {
                return TradeServer.reply("-1", "原资金密码错误", "");
            }
            data.fundsPasswords.put(a.id, TradeServer.child(req, "NPWD"));
            return TradeServer.reply("0", "", "");
        }
    }

    private String transfer(Element req, TradeData.Account a, String funds, BigDecimal free) {
        Bank bank = bank(a, TradeServer.child(req, "BANKID"));
        if (bank == null) {
            return TradeServer.reply("-1", "银行账户不存在", "");
        }
        if (funds == null) {
            return TradeServer.reply("-2", "请先设置资金密码", "");
        }
        boolean in = "I".equals(TradeServer.child(req, "TYPE"));
        BigDecimal amount = new BigDecimal(TradeServer.child(req, "AMOUNT").trim());
        if (!(in ? bank.password : funds).equals(TradeServer.child(req, "PW"))) {
            return TradeServer.reply("-3", in ? "银行密码错误" : "资金密码错误", "");
        }
        BigDecimal bankBalance = new BigDecimal(bank.balance);
        if (amount.compareTo(in ? bankBalance : free) > 0) {
            return TradeServer.reply("-4", in ? "银行余额不足" : "可出金额不足", "");
        }
        BigDecimal signed = in ? amount : amount.negate();
        bank.balance = money(bankBalance.subtract(signed));
        a.balance = money(new BigDecimal(a.balance).add(signed));
        Transfer t = new Transfer();
        t.account = a.id;
        t.id = "T" + (data.transfers.size() + 1) + System.currentTimeMillis() % 100000;
        t.bank = bank.name;
        t.type = in ? "I" : "O";
        t.amount = money(amount);
        t.time = System.currentTimeMillis();
        data.transfers.add(t);
        return TradeServer.reply("0", "", "");
    }

    private String query(Element req, TradeData.Account a) {
        List<Transfer> found = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (Transfer t : data.transfers) {
            if (t.account.equals(a.id) && NoticeService.inDays(t.time, req, "ST", "ET")) {
                found.add(t);
                if ("成功".equals(t.status)) {
                    in = "I".equals(t.type) ? in.add(new BigDecimal(t.amount)) : in;
                    out = "O".equals(t.type) ? out.add(new BigDecimal(t.amount)) : out;
                }
            }
        }
        found.sort((x, y) -> Long.compare(y.time, x.time));
        int from = (int) Math.max(1, NoticeService.number(TradeServer.child(req, "STARTNO"))) - 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (int i = from; i < found.size() && i < from + 20; i++) {
            Transfer t = found.get(i);
            list.append("<REC>").append(TradeServer.el("MID", t.id))
                    .append(TradeServer.el("TD", format.format(new Date(t.time))))
                    .append(TradeServer.el("BANK_NAME", t.bank)).append(TradeServer.el("TT", t.type))
                    .append(TradeServer.el("AM", t.amount)).append(TradeServer.el("TS", t.status))
                    .append(TradeServer.el("REM", t.remark)).append("</REC>");
        }
        return TradeServer.reply("0", "", TradeServer.el("IMS", money(in)) + TradeServer.el("OMS", money(out))
                + list.append("</RESULTLIST>"));
    }

    /** The account's successful transfers through the bank since the given time: deposits less withdrawals. */
    private BigDecimal flow(TradeData.Account a, String bankName, long since) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Transfer t : data.transfers) {
            if (t.account.equals(a.id) && t.bank.equals(bankName) && t.time >= since && "成功".equals(t.status)) {
                sum = "I".equals(t.type) ? sum.add(new BigDecimal(t.amount)) : sum.subtract(new BigDecimal(t.amount));
            }
        }
        return sum;
    }

    private List<Bank> banks(TradeData.Account a) {
        List<Bank> list = new ArrayList<>();
        for (Bank b : data.banks) {
            if (b.account.equals(a.id)) {
                list.add(b);
            }
        }
        return list;
    }

    private Bank bank(TradeData.Account a, String id) {
        for (Bank b : banks(a)) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
