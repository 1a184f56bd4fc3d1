package stubs.trade;

import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the trade service (POST at each environment link's URL, default http://z.trading-service.example:10801/PS/Service).
 * <p>
 * Requests are the app's templates (src/main/factory): {@code <TPME><REQ name=".." id="..">} with one child element per
 * value (USERID, SID, LOGINID, ...), or the binary packets (little-endian, first short 1 = quote login/poll, 2 or 5 =
 * push poll). After a login whose reply said IS_ENCRYPT 1, the app sends either as a frame: short 0xFFFF, short type
 * (2 XML, 1 binary), short n + n bytes SRV_KEY, int n + AES/ECB/PKCS5(body, session key); such a request sent with
 * Content-Type "binary" gets its reply framed as short 0xFFFF, short type, int n + AES(reply, session key).
 * <p>
 * XML replies are {@code <TPME><REP retcode=".." message="..">..</REP></TPME>}, retcode "0" for success, lists in
 * RESULTLIST/REC. Refusals carry the message the app shows: login -1 账号不存在, -2 密码错误, -3 验证码错误;
 * updateapppwd -1 原密码错误; an unknown or logged-out session 10001 (the app logs out); an unknown request -9.
 * <ul>
 * <li>captcha (CID): the reply is a PNG of a new 4-digit code kept for that CID (the login's CID and CODE must match
 * it; each code serves one login attempt). TradeServer.captcha(cid) gives the code issued for a CID.</li>
 * <li>version: VERSION, VERSION2 (when the data has one).</li>
 * <li>login (LOGINID, PSD, CODE, CID, TIME, TOKEN): TOKEN must decrypt with MD5(LOGINID + password) to short 0, long
 * TIME, short n + LOGINID. Reply SRV_KEY, IS_ENCRYPT, CLT_KEY (hex of AES(short 16 + session key, short n + sid),
 * key MD5(LOGINID + password)), LAST_IP, LAST_TIME, LAST_MODULE (of the login before; empty at the first), CHG_PWD.</li>
 * <li>stuffinfo (STUFFNO, empty = all): REC per commodity, its record's tags plus YARS/YAR/STEP_L, STEP_V, YA_V.</li>
 * <li>holdpos (FROMNO from 1, COUNT): REC per position: H_ID, CO_I, TY, O_QTY, C_QTY, PR, H_P, MAR, MAR_RATE,
 * STOP_LOSS, STOP_PROFIT, OR_T, CO_ID; MAR = price x qty x CT_S x MA_V (MA_A 1) or qty x MA_V (MA_A 2).</li>
 * <li>clent_firm_detail: REC YM, ZM, F7XS per account field; firm_info_content: REC DM, NR for the same fields;
 * account_info: one REC FN, IF, CM, UF, IOF, RM, OR_F, PL, FEE, CD, OR_F_M, OR_F_F, C_STA. EQT = balance,
 * RM = the positions' margins, OR_F = frozen, UF = EQT - RM - OR_F, FUNDS_RISK = EQT / RM x 100.</li>
 * <li>firmquery: REC E_M_ID (the member number), FN.</li>
 * <li>protocal_query: REC PRO_I, PRO_N, PRO_T, PRO_C (this service's URL + /protocol/id, a page it serves on GET)
 * for each risk prompt the account has not agreed to; protocal_sign (PTOTOCAL_ID, PTOTOCAL_S 1 agree, 0 refuse).</li>
 * <li>updateapppwd (PWD_TYPE 0 login, 1 phone; OLDPWD, NEWPWD): sets that password; the login password's change clears
 * the account's change flag and ends the session.</li>
 * <li>logout: ends the session.</li>
 * <li>quote packet (short 1, then short n + bytes: version, user id, "", sid, "", ""): short 1, short n + user id,
 * long status (0, or 10001 for an unknown session), short n + message, byte count, then per commodity short n + CO_I,
 * double high, low, last, buy, sell, short n + time.</li>
 * <li>push packet (short 2 or 5, version, user id, long, long, sid, byte login flag, "", ""): see TradePush; an unknown
 * session gets short 0, short n + "", long 10001.</li>
 * </ul>
 */
final class TradeService {
    private static final String[] PERMISSIONS = {"W_D_T_P", "W_D_S_L_P", "W_D_S_P_P", "B_X_O_P", "S_X_O_P", "B_O_P",
            "B_L_P", "S_O_P", "S_L_P", "B_S_L", "B_S_P", "S_S_L", "S_S_P"};
    private static final String[] NUMBERS = {"CT_S", "M_H", "X_O_B_D_D", "X_O_S_D_D", "STOP_L_P", "STOP_P_P",
            "U_O_D_D_MIN", "U_O_D_D_MAX", "U_O_D_D_DF", "P_MIN_H", "P_M_H", "SPREAD", "B_P_D_D", "S_P_D_D", "MA_A",
            "MA_V", "FE_A", "FEE_T", "FEE_V", "YA_A"};
    private static final String[] ACCOUNT_INFO = {"FN", "IF", "CM", "UF", "IOF", "RM", "OR_F", "PL", "FEE", "CD",
            "OR_F_M", "OR_F_F", "C_STA"};
    private static final String EXPIRED = "会话已失效，请重新登录";

    static final class Reply {
        final byte[] body;
        final String type;

        Reply(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }

        static Reply xml(String text) {
            return new Reply(text.getBytes(StandardCharsets.UTF_8), "text/xml;charset=UTF-8");
        }
    }

    private static final class Session {
        String userId;
        String sid;
        String serverKey;
        byte[] aesKey;
        long token;
    }

    private final TradeData data;
    private final Random random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Session> bySid = new HashMap<>();
    private final Map<String, Session> byServerKey = new HashMap<>();
    private final String tradingDay;
    private final TradeOrders orders;
    private final TradePush push;
    private final AccountServices more;

    TradeService(TradeData data) {
        this.data = data;
        this.orders = new TradeOrders(data);
        this.push = new TradePush(data, user -> bySid.values().removeIf(s -> s.userId.equals(user)));
        String day = data.service.tradingDay;
        tradingDay = day == null || day.isEmpty() ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : day;
        more = new AccountServices(data);
    }

    synchronized Reply answer(byte[] body, boolean binaryType, String remoteIp, String selfUrl) throws Exception {
        push.apply();
        orders.match();
        Session frame = null;
        short frameType = 0;
        if (body.length >= 10 && body[0] == (byte) 0xFF && body[1] == (byte) 0xFF) {
            ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            in.getShort();
            frameType = in.getShort();
            byte[] header = new byte[in.getShort()];
            in.get(header);
            byte[] cipher = new byte[in.getInt()];
            in.get(cipher);
            frame = byServerKey.get(new String(header, StandardCharsets.UTF_8));
            if (frame == null) {
                return frameType == 2 ? Reply.xml(TradeServer.reply("10001", EXPIRED, ""))
                        : new Reply(quotes("", null), "binary");
            }
            body = aes(Cipher.DECRYPT_MODE, frame.aesKey, cipher);
        }
        Reply reply;
        int start = 0;
        while (start < body.length && (body[start] == ' ' || body[start] == '\r' || body[start] == '\n'
                || body[start] == (byte) 0xEF || body[start] == (byte) 0xBB || body[start] == (byte) 0xBF)) {
            start++;
        }
        if (start < body.length && body[start] == '<') {
            reply = xml(body, frame, remoteIp, selfUrl);
        } else {
            reply = new Reply(binary(body, frame), "binary");
        }
        if (frame != null && binaryType && !reply.type.startsWith("image/")) {
            byte[] cipher = aes(Cipher.ENCRYPT_MODE, frame.aesKey, reply.body);
            ByteBuffer out = ByteBuffer.allocate(8 + cipher.length).order(ByteOrder.LITTLE_ENDIAN);
            out.putShort((short) 0xFFFF).putShort(frameType).putInt(cipher.length).put(cipher);
            reply = new Reply(out.array(), "binary");
        }
        return reply;
    }

    /** The page a risk prompt shows (PRO_C), or null for an unknown id. */
    synchronized String protocolPage(String id) {
        TradeData.Protocol p = data.protocol(id);
        return p == null ? null : "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + TradeServer.esc(p.title)
                + "</title></head><body><h3>" + TradeServer.esc(p.title) + "</h3><p>" + TradeServer.esc(p.text)
                + "</p></body></html>";
    }

    private Reply xml(byte[] body, Session frame, String remoteIp, String selfUrl) throws Exception {
        Element req;
        try {
            req = TradeServer.request(body);
        } catch (Exception e) {
            return Reply.xml(TradeServer.reply("-9", "请求格式错误", ""));
        }
        String name = req.getAttribute("name");
        switch (name) {
        case "captcha":
            return captcha(TradeServer.child(req, "CID"));
        case "version":
            String v2 = data.service.version2;
            return Reply.xml(TradeServer.reply("0", "", TradeServer.el("VERSION", data.service.version)
                    + (v2 == null || v2.isEmpty() ? "" : TradeServer.el("VERSION2", v2))));
        case "login":
            return Reply.xml(login(req, remoteIp));
        case "logout":
        case "stuffinfo":
        case "holdpos":
        case "clent_firm_detail":
        case "firm_info_content":
        case "account_info":
        case "firmquery":
        case "protocal_query":
        case "protocal_sign":
        case "updateapppwd":
        case "build": case "ebuild": case "edrop": case "rlosewin": case "trust": case "cancleetrust": case "deal": case "holdquery":
            break;
        default:
            if (!AccountServices.handles(name)) {
                return Reply.xml(TradeServer.reply("-9", "不支持的请求：" + name, ""));
            }
        }
        Session s = bySid.get(TradeServer.child(req, "SID"));
        if (s == null || !s.userId.equals(TradeServer.child(req, "USERID")) || (frame != null && frame != s)) {
            return Reply.xml(TradeServer.reply("10001", EXPIRED, ""));
        }
        TradeData.Account a = data.account(s.userId);
        Map<String, String> values = accountValues(a);
        if (AccountServices.handles(name)) {
            return Reply.xml(more.answer(name, req, a, values));
        }
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        switch (name) {
        case "build": case "ebuild": case "edrop": case "rlosewin": case "trust": case "cancleetrust": case "deal": case "holdquery":
            return Reply.xml(orders.answer(name, req, a));
        case "logout":
            // The key stays known, so a late framed request still gets its (framed) 10001.
            bySid.remove(s.sid);
            return Reply.xml(TradeServer.reply("0", "", ""));
        case "stuffinfo":
            String stuffNo = TradeServer.child(req, "STUFFNO");
            for (TradeData.Commodity c : data.commodities) {
                if (stuffNo.isEmpty() || stuffNo.equals(c.record.get("CO_I"))) {
                    list.append(commodity(c));
                }
            }
            break;
        case "holdpos":
            List<TradeData.Position> held = data.positionsOf(a.id);
            int from = Math.max(1, number(TradeServer.child(req, "FROMNO"), 1)) - 1;
            int count = number(TradeServer.child(req, "COUNT"), held.size());
            for (int i = from; i < held.size() && i < from + count; i++) {
                TradeData.Position p = held.get(i);
                TradeData.Commodity c = data.commodity(p.commodity);
                list.append("<REC>").append(TradeServer.el("H_ID", p.id)).append(TradeServer.el("CO_I", p.commodity))
                        .append(TradeServer.el("TY", p.side)).append(TradeServer.el("O_QTY", p.qty))
                        .append(TradeServer.el("C_QTY", p.qty)).append(TradeServer.el("PR", p.openPrice))
                        .append(TradeServer.el("H_P", p.holdPrice)).append(TradeServer.el("MAR", money(margin(p))))
                        .append(TradeServer.el("MAR_RATE", c == null ? "0" : c.record.getOrDefault("MA_V", "0")))
                        .append(TradeServer.el("STOP_LOSS", p.stopLoss)).append(TradeServer.el("STOP_PROFIT", p.stopProfit))
                        .append(TradeServer.el("OR_T", p.time)).append(TradeServer.el("CO_ID", p.operator))
                        .append("</REC>");
            }
            break;
        case "clent_firm_detail":
            for (TradeData.Field f : data.accountFields) {
                list.append("<REC>").append(TradeServer.el("YM", f.code)).append(TradeServer.el("ZM", f.label))
                        .append(TradeServer.el("F7XS", f.show ? "1" : "0")).append("</REC>");
            }
            break;
        case "firm_info_content":
            for (TradeData.Field f : data.accountFields) {
                list.append("<REC>").append(TradeServer.el("DM", f.code))
                        .append(TradeServer.el("NR", values.getOrDefault(f.code, "0.00"))).append("</REC>");
            }
            break;
        case "account_info":
            list.append("<REC>");
            for (String tag : ACCOUNT_INFO) {
                list.append(TradeServer.el(tag, values.get(tag)));
            }
            list.append("</REC>");
            break;
        case "firmquery":
            list.append("<REC>").append(TradeServer.el("E_M_ID", a.member)).append(TradeServer.el("FN", a.name))
                    .append("</REC>");
            break;
        case "protocal_query":
            for (TradeData.Protocol p : data.protocols) {
                if (!"1".equals(a.signed.get(p.id))) {
                    list.append("<REC>").append(TradeServer.el("PRO_I", p.id)).append(TradeServer.el("PRO_N", p.title))
                            .append(TradeServer.el("PRO_T", p.mode))
                            .append(TradeServer.el("PRO_C", selfUrl + "/protocol/" + p.id)).append("</REC>");
                }
            }
            break;
        case "protocal_sign":
            String id = TradeServer.child(req, "PTOTOCAL_ID");
            if (data.protocol(id) == null) {
                return Reply.xml(TradeServer.reply("-1", "协议不存在", ""));
            }
            a.signed.put(id, "1".equals(TradeServer.child(req, "PTOTOCAL_S")) ? "1" : "0");
            return Reply.xml(TradeServer.reply("0", "", ""));
        default: // updateapppwd
            String type = TradeServer.child(req, "PWD_TYPE");
            if (!"0".equals(type) && !"1".equals(type)) {
                return Reply.xml(TradeServer.reply("-1", "不支持的密码类型", ""));
            }
            if (!TradeServer.child(req, "OLDPWD").equals("0".equals(type) ? a.password : a.phonePassword)) {
                return Reply.xml(TradeServer.reply("-1", "原密码错误", ""));
            }
            if ("1".equals(type)) { // the phone password: the app stays on its page, the session goes on
                a.phonePassword = TradeServer.child(req, "NEWPWD");
                return Reply.xml(TradeServer.reply("0", "密码修改成功", ""));
            }
            a.password = TradeServer.child(req, "NEWPWD");
            a.changePassword = false;
            bySid.remove(s.sid); // the session ends: the app logs in again with the new password
            return Reply.xml(TradeServer.reply("0", "密码修改成功", ""));
        }
        return Reply.xml(TradeServer.reply("0", "", list.append("</RESULTLIST>").toString()));
    }

    private Reply captcha(String cid) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        captchas.put(cid, code.toString());
        System.setProperty(TradeServer.CAPTCHA + cid, code.toString());
        return new Reply(CaptchaImage.png(code.toString(), random), "image/png");
    }

    private String login(Element req, String remoteIp) throws Exception {
        String loginId = TradeServer.child(req, "LOGINID");
        String password = TradeServer.child(req, "PSD");
        String code = captchas.remove(TradeServer.child(req, "CID"));
        if (code == null || !code.equals(TradeServer.child(req, "CODE"))) {
            return TradeServer.reply("-3", "验证码错误", "");
        }
        TradeData.Account a = data.account(loginId);
        if (a == null) {
            return TradeServer.reply("-1", "账号不存在", "");
        }
        byte[] loginKey = md5(loginId + a.password);
        if (!a.password.equals(password) || !tokenValid(TradeServer.child(req, "TOKEN"), loginKey, loginId,
                TradeServer.child(req, "TIME"))) {
            return TradeServer.reply("-2", "密码错误", "");
        }
        Session s = new Session();
        s.userId = loginId;
        s.sid = TradeServer.hex(bytes(12));
        s.serverKey = "SK" + TradeServer.hex(bytes(8));
        s.aesKey = bytes(16);
        s.token = random.nextLong() & Long.MAX_VALUE;
        bySid.put(s.sid, s);
        byServerKey.put(s.serverKey, s);
        byte[] sid = s.sid.getBytes(StandardCharsets.UTF_8);
        ByteBuffer key = ByteBuffer.allocate(4 + s.aesKey.length + sid.length).order(ByteOrder.LITTLE_ENDIAN);
        key.putShort((short) s.aesKey.length).put(s.aesKey).putShort((short) sid.length).put(sid);
        String reply = TradeServer.el("SRV_KEY", s.serverKey)
                + TradeServer.el("IS_ENCRYPT", data.service.encrypt ? "1" : "0")
                + TradeServer.el("CLT_KEY", TradeServer.hex(aes(Cipher.ENCRYPT_MODE, loginKey, key.array())))
                + TradeServer.el("LAST_IP", a.lastIp) + TradeServer.el("LAST_TIME", a.lastTime)
                + TradeServer.el("LAST_MODULE", a.lastModule) + TradeServer.el("CHG_PWD", a.changePassword ? "1" : "0");
        a.lastIp = remoteIp;
        a.lastTime = String.valueOf(System.currentTimeMillis());
        a.lastModule = "M";
        return TradeServer.reply("0", "登录成功", reply);
    }

    private static boolean tokenValid(String token, byte[] loginKey, String loginId, String time) {
        try {
            ByteBuffer in = ByteBuffer.wrap(aes(Cipher.DECRYPT_MODE, loginKey, TradeServer.unhex(token)))
                    .order(ByteOrder.LITTLE_ENDIAN);
            in.getShort();
            long sent = in.getLong();
            byte[] account = new byte[in.getShort()];
            in.get(account);
            return String.valueOf(sent).equals(time) && loginId.equals(new String(account, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private String commodity(TradeData.Commodity c) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("CO_I", "");
        record.put("CO_N", "");
        record.put("STA", "1");
        record.put("CON_U", "");
        for (String tag : PERMISSIONS) {
            record.put(tag, "1");
        }
        for (String tag : NUMBERS) {
            record.put(tag, "0");
        }
        record.putAll(c.record);
        StringBuilder b = new StringBuilder("<REC>");
        for (Map.Entry<String, String> e : record.entrySet()) {
            b.append(TradeServer.el(e.getKey(), e.getValue()));
        }
        b.append("<YARS>");
        for (Map<String, String> step : c.overnight) {
            b.append("<YAR>").append(TradeServer.el("STEP_L", step.get("STEP_L")))
                    .append(TradeServer.el("STEP_V", step.get("STEP_V"))).append(TradeServer.el("YA_V", step.get("YA_V")))
                    .append("</YAR>");
        }
        return b.append("</YARS></REC>").toString();
    }

    private BigDecimal margin(TradeData.Position p) {
        TradeData.Commodity c = data.commodity(p.commodity);
        if (c == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal qty = new BigDecimal(p.qty);
        BigDecimal rate = new BigDecimal(c.record.getOrDefault("MA_V", "0"));
        if ("2".equals(c.record.get("MA_A"))) {
            return qty.multiply(rate);
        }
        return new BigDecimal(p.holdPrice).multiply(qty).multiply(new BigDecimal(c.record.getOrDefault("CT_S", "1")))
                .multiply(rate);
    }

    private Map<String, String> accountValues(TradeData.Account a) {
        BigDecimal rm = BigDecimal.ZERO;
        for (TradeData.Position p : data.positionsOf(a.id)) {
            rm = rm.add(margin(p));
        }
        BigDecimal equity = new BigDecimal(a.balance);
        BigDecimal frozen = new BigDecimal(a.frozen);
        Map<String, String> v = new LinkedHashMap<>();
        v.put("FN", a.name);
        v.put("EQT", money(equity));
        v.put("UF", money(equity.subtract(rm).subtract(frozen)));
        v.put("RM", money(rm));
        v.put("OR_F", money(frozen));
        v.put("EQT_R", money(equity));
        v.put("RM_R", money(rm));
        v.put("FUNDS_RISK", rm.signum() == 0 ? "0.00"
                : money(equity.multiply(BigDecimal.valueOf(100)).divide(rm, 2, RoundingMode.HALF_UP)));
        v.put("IF", money(equity));
        v.put("CM", "0.00");
        v.put("IOF", "0.00");
        v.put("PL", "0.00");
        v.put("FEE", "0.00");
        v.put("CD", "0.00");
        v.put("OR_F_M", "0.00");
        v.put("OR_F_F", money(frozen));
        v.put("C_STA", a.status);
        v.putAll(a.values);
        return v;
    }

    private byte[] binary(byte[] body, Session frame) {
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        short type = in.getShort();
        if (type == 1) {
            text(in);
            String user = text(in);
            text(in);
            String sid = text(in);
            return quotes(user, session(user, sid, frame));
        }
        if (type == 2 || type == 5) {
            text(in);
            String user = text(in);
            in.getLong();
            in.getLong();
            String sid = text(in);
            Session s = session(user, sid, frame);
            if (s != null) {
                return push.reply(data.account(user), sid, s.token, in.get() == 1, type == 5, tradingDay);
            }
            return new Out().putShort(0).putText("").putLong(10001).bytes();
        }
        throw new IllegalArgumentException("unknown packet type " + type);
    }

    private Session session(String user, String sid, Session frame) {
        Session s = bySid.get(sid);
        return s != null && s.userId.equals(user) && (frame == null || frame == s) ? s : null;
    }

    private byte[] quotes(String user, Session s) {
        Out out = new Out();
        out.putShort(1).putText(user).putLong(s == null ? 10001 : 0).putText(s == null ? EXPIRED : "");
        if (s == null) {
            return out.put(0).bytes();
        }
        out.put(data.commodities.size());
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        for (TradeData.Commodity c : data.commodities) {
            out.putText(c.record.get("CO_I"));
            // the quote-line server's prices where it holds a series for the commodity
            double[] line = stubs.line.QuoteLineServer.quote(c.record.get("CO_I"));
            String[] fields = {"high", "low", "last", "buy", "sell"};
            for (int i = 0; i < fields.length; i++) {
                out.putDouble(line != null ? line[i] : Double.parseDouble(c.quote.getOrDefault(fields[i], "0")));
            }
            out.putText(time);
        }
        return out.bytes();
    }

    private static String text(ByteBuffer in) {
        byte[] b = new byte[in.getShort()];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] aes(int mode, byte[] key, byte[] content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(content);
    }

    /** A little-endian packet writer. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

        private Out flush(int n) {
            bytes.write(scratch.array(), 0, n);
            scratch.clear();
            return this;
        }

        Out put(int value) {
            bytes.write(value);
            return this;
        }

        Out putShort(int value) {
            scratch.putShort((short) value);
            return flush(2);
        }

        Out putInt(int value) {
            scratch.putInt(value);
            return flush(4);
        }

        Out putLong(long value) {
            scratch.putLong(value);
            return flush(8);
        }

        Out putDouble(double value) {
            scratch.putDouble(value);
            return flush(8);
        }

        Out putText(String value) {
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            putShort(b.length);
            bytes.write(b, 0, b.length);
            return this;
        }

        byte[] bytes() {
            return bytes.toByteArray();
        }
    }
}
