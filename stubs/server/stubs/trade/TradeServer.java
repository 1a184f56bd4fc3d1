package stubs.trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the trade module's servers on this machine (stubs/hosts maps their host names here), run by the
 * tests and the start command through stubs.StubServers.startAll():
 * <ul>
 * <li>the report servlet, POST /ospinterface/httpReportServlet on port 10811 (http://trade.example:10811 and
 * http://z.trading-service.example:10811): get_environmental_link, get_member_status (ReportServlet);</li>
 * <li>the trade service, POST at every URL the data's environment links name (urltrade, urlfund, urlnotice,
 * urlsettle) and at the app's default http://z.trading-service.example:10801/PS/Service: captcha, version, login,
 * logout, stuffinfo, holdpos, clent_firm_detail, firm_info_content, account_info, firmquery, protocal_query,
 * protocal_sign, updateapppwd, the binary quote and push packets (TradeService); GET &lt;service URL&gt;/protocol/&lt;id&gt;
 * serves a risk prompt's page; the orders, holdings, pending orders, stops and deals (TradeOrders) and the push's
 * contents (TradePush), with the market's events (TradeEvents).</li>
 * </ul>
 * Environments, members, accounts, commodities, prices, positions and risk prompts live in memory, seeded from the
 * JSON file the system property "stubs.trade.data" names (default stubs/trade-data.json, relative to the working
 * directory; format in TradeData). Every reply is computed from them and from what the app sent before.
 * <p>
 * Test hooks: {@link #captcha(String)} gives the code of a CID's captcha image, as a person reads it off the image;
 * {@link #setReachable(boolean)} false makes every request fail with HTTP 503 (a server that is down) until set back.
 * <p>
 * Starts once per JVM ({@link #start()} is a no-op when started, also when another class loader started it: the
 * system property "stubs.trade.started" marks it); its threads are daemons.
 */
public final class TradeServer {
    static final String CAPTCHA = "stubs.trade.captcha.";
    private static final String DOWN = "stubs.trade.down";
    private static final String STARTED = "stubs.trade.started";
    private static final String REPORT_PATH = "/ospinterface/httpReportServlet";
    private static final int REPORT_PORT = 10811;
    private static final String DEFAULT_SERVICE = "http://z.trading-service.example:10801/PS/Service";
    private static boolean started;

    private TradeServer() {
    }

    public static synchronized void start() throws Exception {
        if (started || System.getProperty(STARTED) != null) {
            return;
        }
        TradeData data = TradeData.load(Paths.get(System.getProperty("stubs.trade.data", "stubs/trade-data.json")));
        ReportServlet report = new ReportServlet(data);
        TradeService service = new TradeService(data);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubs-trade");
            t.setDaemon(true);
            return t;
        });
        Map<Integer, HttpServer> servers = new LinkedHashMap<>();
        try {
            server(servers, REPORT_PORT, pool).createContext(REPORT_PATH, ex -> serveReport(ex, report));
            Set<String> urls = new LinkedHashSet<>();
            urls.add(DEFAULT_SERVICE);
            for (TradeData.Version v : data.versions) {
                for (TradeData.Environment e : v.environments) {
                    for (TradeData.Link l : e.links) {
                        for (String url : new String[] {l.trade, l.fund, l.notice, l.settle}) {
                            if (url != null && !url.isEmpty()) {
                                urls.add(url);
                            }
                        }
                    }
                }
            }
            Set<String> bound = new HashSet<>();
            bound.add(REPORT_PORT + REPORT_PATH);
            for (String url : urls) {
                URI uri = URI.create(url);
                int port = uri.getPort() < 0 ? 80 : uri.getPort();
                String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
                if (bound.add(port + path)) {
                    server(servers, port, pool).createContext(path, ex -> serveTrade(ex, service, path));
                }
            }
        } catch (IOException e) {
            for (HttpServer s : servers.values()) {
                s.stop(0);
            }
            throw e;
        }
        // The servers' dispatcher threads take the daemon flag of the thread that starts them.
        List<HttpServer> all = new ArrayList<>(servers.values());
        Thread starter = new Thread(() -> all.forEach(HttpServer::start), "stubs-trade-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        started = true;
        System.setProperty(STARTED, "true");
    }

    /** The code of the captcha image the server issued for that CID (four digits), or null. */
    public static String captcha(String cid) {
        return System.getProperty(CAPTCHA + cid);
    }

    /** false: every request fails with HTTP 503 until this is called with true. */
    public static void setReachable(boolean reachable) {
        if (reachable) {
            System.clearProperty(DOWN);
        } else {
            System.setProperty(DOWN, "true");
        }
    }

    private static HttpServer server(Map<Integer, HttpServer> servers, int port, ExecutorService pool)
            throws IOException {
        HttpServer s = servers.get(port);
        if (s == null) {
            s = HttpServer.create(new InetSocketAddress(port), 0);
            s.setExecutor(pool);
            servers.put(port, s);
        }
        return s;
    }

    private static void serveReport(HttpExchange ex, ReportServlet report) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (System.getProperty(DOWN) != null) {
                send(ex, 503, "text/plain;charset=UTF-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "text/xml;charset=UTF-8", report.answer(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveTrade(HttpExchange ex, TradeService service, String path) throws IOException {
        try {
            if (System.getProperty(DOWN) != null) {
                ex.getRequestBody().readAllBytes();
                send(ex, 503, "text/plain;charset=UTF-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String requested = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && requested.startsWith(path + "/protocol/")) {
                String page = service.protocolPage(requested.substring(path.length() + "/protocol/".length()));
                send(ex, page == null ? 404 : 200, "text/html;charset=UTF-8",
                        (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean binary = "binary".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Type"));
            String self = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
            TradeService.Reply reply = service.answer(body, binary,
                    ex.getRemoteAddress().getAddress().getHostAddress(), self);
            send(ex, 200, reply.type, reply.body);
        } catch (Exception e) {
            send(ex, 400, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /** The REQ element of a request. */
    static Element request(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element req = "REQ".equals(root.getTagName()) ? root : (Element) root.getElementsByTagName("REQ").item(0);
        if (req == null) {
            throw new IllegalArgumentException("no REQ");
        }
        return req;
    }

    /** The text of a child element, "" when it is missing or empty. */
    static String child(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        Node node = list.getLength() == 0 ? null : list.item(0);
        return node == null ? "" : node.getTextContent();
    }

    static String reply(String retcode, String message, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TPME><REP retcode=\"" + esc(retcode) + "\" message=\""
                + esc(message) + "\">" + content + "</REP></TPME>";
    }

    static String el(String tag, String value) {
        return "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    static String esc(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return b.toString();
    }

    static byte[] unhex(String text) {
        byte[] b = new byte[text.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
