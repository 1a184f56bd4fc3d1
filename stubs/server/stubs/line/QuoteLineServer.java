package stubs.line;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the trade module's quote-line servers on this machine (stubs/hosts maps line-a.example and
 * line-b.example here), run by the tests and the start command through stubs.StubServers.startAll(): POST
 * /quotation_query/query.do on port 8081, raw binary bodies (big-endian).
 * <p>
 * Requests: the line probe (one byte 1); type 19 (version; AES key, vector and check, no header); type 15 (login:
 * AES/ECB key, vector, int n + AES(int-length-prefixed client info, "MA", password, client key)); the others a header
 * (type, byte n + version, 1, 0, byte n + session token, 0) and then: 2 products, 11 chart periods, 17 server time,
 * 18 end of session, 6 time-share, 7 candles, 9 MACD, 10 KDJ (body 1, market byte, period short (6: 1), time long
 * yyyyMMddHHmm or yyyyMMdd, or -1, direction byte 0 older / 1 newer, count int).
 * <p>
 * Replies: byte 0, byte n + version, short result code (0; 1002 wrong password; 2003 unknown session), short n +
 * message, then the body. Every reply is computed from the price series the server holds (PriceSeries, seeded from the
 * JSON file the system property "stubs.line.data" names, default stubs/line-data.json) and the sessions it gave out.
 * <p>
 * Test hooks, through system properties so that any class loader of the JVM reaches them: {@link #setDown(String,
 * boolean)} makes one line's host answer HTTP 503; {@link #setPrice(String, double)} sets a product's price of the
 * current minute. Starts once per JVM; its threads are daemons.
 */
public final class QuoteLineServer {
    private static final String STARTED = "stubs.line.started";
    private static final String DOWN = "stubs.line.down.";
    private static final String PRICE = "stubs.line.price.";
    private static PriceSeries series;
    private static final Set<String> sessions = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();

    private QuoteLineServer() {
    }

    public static synchronized void start() throws Exception {
        if (series != null || System.getProperty(STARTED) != null) {
            return;
        }
        series = PriceSeries.load(Paths.get(System.getProperty("stubs.line.data", "stubs/line-data.json")));
        HttpServer server = HttpServer.create(new InetSocketAddress(8081), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubs-line");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/quotation_query/query.do", QuoteLineServer::serve);
        Thread starter = new Thread(server::start, "stubs-line-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty(STARTED, "true");
    }

    /** Makes the line at the given host (line-a.example or line-b.example) answer 503, or answer again. */
    public static void setDown(String host, boolean down) {
        if (down) {
            System.setProperty(DOWN + host, "true");
        } else {
            System.clearProperty(DOWN + host);
        }
    }

    /** Sets the price of the product (trade commodity code) for the current minute. */
    public static void setPrice(String id, double price) {
        System.setProperty(PRICE + id, String.valueOf(price));
    }

    /**
     * The trade server's quote of a commodity from the same series: high, low, last, buy, sell; null when the line
     * server is not started here or holds no prices for it.
     */
    public static synchronized double[] quote(String id) {
        if (series == null) {
            return null;
        }
        applyPrices();
        PriceSeries.Product p = series.byId(id);
        return p == null ? null : series.quote(p);
    }

    private static void applyPrices() {
        for (PriceSeries.Product p : series.products) {
            String v = System.getProperty(PRICE + p.id);
            if (v != null) {
                System.clearProperty(PRICE + p.id);
                series.put(p, Double.parseDouble(v));
            }
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (System.getProperty(DOWN + host) != null) {
            // The lines fail one after the other, as two separate machines would: the app's speed test counts its
            // failures from the send threads without a lock, so two failures at the same instant may count once.
            if (!host.startsWith("line-a.")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            send(ex, 503, new byte[0]);
            return;
        }
        byte[] reply;
        try {
            synchronized (QuoteLineServer.class) {
                applyPrices();
                reply = answer(body);
            }
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, reply);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "binary");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private static byte[] answer(byte[] body) throws Exception {
        if (body.length == 1) {
            return reply(0, "", new byte[0]);
        }
        ByteBuffer in = ByteBuffer.wrap(body);
        int type = in.get();
        skip(in);
        in.get();
        if (type == 19) {
            Out out = new Out();
            byte[] v = series.version.getBytes(StandardCharsets.UTF_8);
            out.writeByte(v.length);
            out.write(v);
            out.writeShort(series.interval);
            return reply(0, "", out.bytes());
        }
        if (type == 15) {
            return login(in);
        }
        in.get();
        byte[] token = new byte[in.get()];
        in.get(token);
        in.get();
        if (!sessions.contains(Arrays.toString(token))) {
            return reply(2003, "会话已失效", new byte[0]);
        }
        Out out = new Out();
        switch (type) {
            case 2:
                out.writeByte(series.products.size());
                for (PriceSeries.Product p : series.products) {
                    out.writeByte(p.market);
                    out.text(p.id);
                    out.text(p.name);
                    out.writeByte(p.spreadMode);
                    out.writeInt(p.decimals);
                }
                break;
            case 11:
                out.writeByte(series.periods.size());
                for (PriceSeries.Period p : series.periods) {
                    out.writeByte(p.code);
                    out.text(p.name);
                    out.text(p.unit);
                }
                break;
            case 17:
                out.writeLong(System.currentTimeMillis());
                break;
            case 18:
                sessions.remove(Arrays.toString(token));
                break;
            case 6:
                in.get();
                PriceSeries.Product product = series.byMarket(in.get() & 0xFF);
                in.getShort();
                timeShare(product, in.getLong(), out);
                break;
            case 7:
            case 9:
            case 10:
                in.get();
                PriceSeries.Product p = series.byMarket(in.get() & 0xFF);
                PriceSeries.Period period = series.period(in.getShort());
                long time = in.getLong();
                int dir = in.get();
                int count = in.getInt();
                bars(type, p, period, time, dir, count, out);
                break;
            default:
                return reply(1, "unknown type " + type, new byte[0]);
        }
        return reply(0, "", out.bytes());
    }

    private static byte[] login(ByteBuffer in) throws Exception {
        byte[] key = new byte[in.get()];
        in.get(key);
        skip(in);
        skip(in);
        byte[] cipher = new byte[in.getInt()];
        in.get(cipher);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        ByteBuffer payload = ByteBuffer.wrap(aes.doFinal(cipher));
        payload.position(payload.getInt() + payload.position());
        payload.position(payload.getInt() + payload.position());
        byte[] password = new byte[payload.getInt()];
        payload.get(password);
        if (!Arrays.equals(password, hex(series.password))) {
            return reply(1002, "密码错误", new byte[0]);
        }
        byte[] token = new byte[16];
        random.nextBytes(token);
        sessions.add(Arrays.toString(token));
        return reply(0, "", token);
    }

    private static void skip(ByteBuffer in) {
        int n = in.get();
        in.position(in.position() + n);
    }

    private static byte[] hex(String text) {
        byte[] b = new byte[text.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The day's points from the given minute (yyyyMMddHHmm; -1 = the whole day) with the last, previous close, buy and sell. */
    private static void timeShare(PriceSeries.Product p, long from, Out out) throws Exception {
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(0);
        int n = p == null ? 0 : p.prices.size();
        if (n == 0) {
            out.writeDouble(-1);
            out.writeDouble(0);
            out.writeDouble(0);
            out.writeLong(0);
            out.writeDouble(0);
            out.writeLong(0);
            out.writeInt(0);
            out.writeShort(0);
            return;
        }
        int first = series.firstOfDay(p);
        double last = p.prices.get(n - 1);
        double[] quote = series.quote(p);
        out.writeDouble(last);
        out.writeDouble(first > 0 ? p.prices.get(first - 1) : p.prices.get(first));
        out.writeDouble(quote[3]);
        out.writeLong(p.times.get(n - 1));
        out.writeDouble(quote[4]);
        out.writeLong(p.times.get(n - 1));
        out.writeInt(0);
        long since = from < 0 ? Long.MIN_VALUE : new SimpleDateFormat("yyyyMMddHHmm").parse(String.valueOf(from)).getTime();
        Out points = new Out();
        int count = 0;
        double sum = 0;
        for (int i = first; i < n; i++) {
            sum += p.prices.get(i);
            if (p.times.get(i) >= since) {
                points.writeShort(Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date(p.times.get(i)))));
                points.writeDouble(p.prices.get(i));
                points.writeDouble(sum / (i - first + 1));
                points.writeInt(0);
                count++;
            }
        }
        out.writeShort(1);
        out.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(p.times.get(n - 1)))));
        out.writeShort(count);
        out.write(points.bytes());
    }

    /** Up to count bars that end at (dir 0) or start at (dir 1) the bar of the given time, oldest first. */
    private static void bars(int type, PriceSeries.Product p, PriceSeries.Period period, long time, int dir, int count,
            Out out) throws IOException {
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(0);
        List<PriceSeries.Bar> bars = p == null || period == null ? List.of() : series.bars(p, period);
        int from;
        int to;
        if (dir == 0) {
            to = bars.size();
            while (to > 0 && bars.get(to - 1).time > time) {
                to--;
            }
            from = Math.max(0, to - count);
        } else {
            from = 0;
            while (from < bars.size() && bars.get(from).time < time) {
                from++;
            }
            to = Math.min(bars.size(), from + count);
        }
        double[][] values = type == 9 ? PriceSeries.macd(bars) : type == 10 ? PriceSeries.kdj(bars) : null;
        out.writeInt(to - from);
        for (int i = from; i < to; i++) {
            PriceSeries.Bar b = bars.get(i);
            out.writeLong(b.time);
            if (values == null) {
                out.writeDouble(b.open);
                out.writeDouble(b.high);
                out.writeDouble(b.low);
                out.writeDouble(b.close);
            } else {
                for (double v : values[i]) {
                    out.writeDouble(v);
                }
            }
            out.writeInt(0);
        }
    }

    private static byte[] reply(int code, String message, byte[] body) throws IOException {
        Out out = new Out();
        out.writeByte(0);
        byte[] v = series.version.getBytes(StandardCharsets.UTF_8);
        out.writeByte(v.length);
        out.write(v);
        out.writeShort(code);
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        out.writeShort(m.length);
        out.write(m);
        out.write(body);
        return out.bytes();
    }

    private static final class Out extends DataOutputStream {
        Out() {
            super(new ByteArrayOutputStream());
        }

        void text(String s) throws IOException {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            writeByte(b.length);
            write(b);
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
