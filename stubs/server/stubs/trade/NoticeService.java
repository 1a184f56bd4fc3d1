package stubs.trade;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the notices of the trade service and the customer settings its version replies carry. Data (in the trade data
 * file): customerSettings (account id to keyword to value: announcementVersion 1 = the notices' new detail request,
 * Interest 1 = the bank-interest report), notices[] (id, title, type, publisher, content, html: the content is
 * HTML, daysAgo: published that many days before the server started, validDays: expires that many days after).
 * <ul>
 * <li>get_notice_version, get_report_version: VERSION (the number of notices), RESULTLIST/REC TYPE Def_C_Customer,
 * KEYWORD, VALUE for each of the account's settings.</li>
 * <li>noticelist (ISVISABLE 1 = in force, 2 = expired; STARTTIME, ENDTIME: publish days, ms; ESTART, EEND: expiry
 * days for 2; TITLE: part of the title; FROM: first row, 1-based): up to 20 REC ID, TITLE, TYPE, PUBLISH, SEND_TIME,
 * EXPIRY_TIME (ms), newest first.</li>
 * <li>noticecontent and notice_content_query_v1_1 (NOTICEID): ID, TYPE, PUBLISH, SEND_TIME, EXPIRY_TIME, TITLE,
 * CONTENT, and for the second ISNEWNOTICE (1 = HTML content); -1 for an unknown notice.</li>
 * </ul>
 */
final class NoticeService {
    static final String[] NAMES = {"get_notice_version", "get_report_version", "noticelist", "noticecontent",
            "notice_content_query_v1_1"};
    private static final long DAY = 24L * 3600 * 1000;
    private static final int PAGE = 20;

    static final class Data {
        Map<String, Map<String, String>> customerSettings = new LinkedHashMap<>();
        List<Notice> notices = new ArrayList<>();
    }

    static final class Notice {
        String id;
        String title;
        String type;
        String publisher;
        String content;
        boolean html;
        int daysAgo;
        int validDays;
        transient long sendTime;
        transient long expiryTime;
    }

    private final Data data;

    NoticeService(Data data) {
        this.data = data;
        long now = System.currentTimeMillis();
        for (Notice n : data.notices) {
            n.sendTime = now - n.daysAgo * DAY;
            n.expiryTime = n.sendTime + n.validDays * DAY;
        }
    }

    String answer(String name, Element req, TradeData.Account a) {
        switch (name) {
        case "get_notice_version":
        case "get_report_version":
            StringBuilder list = new StringBuilder("<RESULTLIST>");
            for (Map.Entry<String, String> e : data.customerSettings.getOrDefault(a.id, new LinkedHashMap<>())
                    .entrySet()) {
                list.append("<REC>").append(TradeServer.el("TYPE", "Def_C_Customer"))
                        .append(TradeServer.el("KEYWORD", e.getKey())).append(TradeServer.el("VALUE", e.getValue()))
                        .append("</REC>");
            }
            return TradeServer.reply("0", "", TradeServer.el("VERSION", String.valueOf(data.notices.size()))
                    + list.append("</RESULTLIST>"));
        case "noticelist":
            return TradeServer.reply("0", "", list(req));
        default:
            Notice n = find(TradeServer.child(req, "NOTICEID"));
            if (n == null) {
                return TradeServer.reply("-1", "公告不存在", "");
            }
            return TradeServer.reply("0", "", fields(n) + ("noticecontent".equals(name) ? ""
                    : TradeServer.el("ISNEWNOTICE", n.html ? "1" : "0")) + TradeServer.el("TITLE", n.title)
                    + TradeServer.el("CONTENT", n.content));
        }
    }

    private String list(Element req) {
        boolean expired = "2".equals(TradeServer.child(req, "ISVISABLE"));
        long now = System.currentTimeMillis();
        String title = TradeServer.child(req, "TITLE").trim();
        List<Notice> found = new ArrayList<>();
        for (Notice n : data.notices) {
            if ((n.expiryTime < now) == expired && n.title.contains(title)
                    && inDays(n.sendTime, req, "STARTTIME", "ENDTIME")
                    && (!expired || inDays(n.expiryTime, req, "ESTART", "EEND"))) {
                found.add(n);
            }
        }
        found.sort((x, y) -> Long.compare(y.sendTime, x.sendTime));
        int from = (int) Math.max(1, number(TradeServer.child(req, "FROM"))) - 1;
        StringBuilder b = new StringBuilder("<RESULTLIST>");
        for (int i = from; i < found.size() && i < from + PAGE; i++) {
            Notice n = found.get(i);
            b.append("<REC>").append(TradeServer.el("TITLE", n.title)).append(fields(n)).append("</REC>");
        }
        return b.append("</RESULTLIST>").toString();
    }

    private static String fields(Notice n) {
        return TradeServer.el("ID", n.id) + TradeServer.el("TYPE", n.type) + TradeServer.el("PUBLISH", n.publisher)
                + TradeServer.el("SEND_TIME", String.valueOf(n.sendTime))
                + TradeServer.el("EXPIRY_TIME", String.valueOf(n.expiryTime));
    }

    /** Whether the time falls on a day from the first ms value's day to the second's, both included. */
    static boolean inDays(long time, Element req, String startTag, String endTag) {
        long start = number(TradeServer.child(req, startTag));
        long end = number(TradeServer.child(req, endTag));
        return time >= dayStart(start) && time < dayStart(end) + DAY;
    }

    static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Notice find(String id) {
        for (Notice n : data.notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }
}
