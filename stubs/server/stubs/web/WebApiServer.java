package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A replacement server for the app's web API, run by the tests and the start command (stubs.StubServers).
 * It answers on this machine for the hosts the app's URLs name (stubs/hosts maps them to 127.0.0.1):
 * https v.platform.example and me.platform.example on 443 (certificate from the PKCS12 key store named by the
 * system property "stubs.keystore", password "changeit"), http hqs.platform.example and www.platform.example on 80.
 * Every request is a GET; it is dispatched on Host, path and, for the .aspx pages, the "action" parameter, to one
 * small endpoint method (see {@link AccountEndpoints}, {@link UserEndpoints}).
 * Users live in memory ({@link WebData}), seeded from the JSON file named by the system property "stubs.web.data"
 * (default stubs/web-data.json, relative to the working directory).
 * Test hook: {@link #lastSmsCode(String)} gives the SMS code last "sent" to a mobile number by login/getsms.
 */
public final class WebApiServer {

    /** One endpoint: computes the reply to one request. */
    interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** A GET request as the endpoints see it. */
    static final class Request {
        final String host;
        final String path;
        final boolean https;
        final Map<String, String> params = new HashMap<>();
        /** The Range header, when one was sent. */
        String range;

        Request(String host, String path, boolean https, String rawQuery) {
            this.host = host;
            this.path = path;
            this.https = https;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), pair.substring(eq + 1));
                    } else if (!pair.isEmpty()) {
                        params.put(pair, "");
                    }
                }
            }
        }

        /** A parameter as sent (the app appends most values without encoding); "" when absent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A parameter the app URL-encodes before sending (passwords). */
        String decoded(String name) {
            try {
                return URLDecoder.decode(param(name), "UTF-8");
            } catch (Exception e) {
                return param(name);
            }
        }

        String url() {
            return (https ? "https://" : "http://") + host + path;
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** Plain JSON or text, UTF-8 (Volley's StringRequest reads the charset from the Content-Type). */
        static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        /** JSONP-like reply name({...}): the app keeps what follows the first '(' and drops the last character. */
        static Reply jsonp(Object json) {
            return text("cb(" + WebData.GSON.toJson(json) + ")");
        }

        static Reply json(Object json) {
            return text(WebData.GSON.toJson(json));
        }

        static Reply png(byte[] png) {
            return new Reply(200, "image/png", png);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static final String V_HOST = "v.platform.example";
    static final String ME_HOST = "me.platform.example";
    static final String CLIENT_AJAX = "/Ajax/clientAjax.aspx";
    static final String GUEST_AJAX = "/Ajax/GuestAjax.aspx";

    private static final String STARTED_PROPERTY = "stubs.web.started";
    private static final String SMS_PROPERTY_PREFIX = "stubs.web.sms.";
    private static final String OFFLINE_PROPERTY = "stubs.web.offline";

    private static final Map<String, Endpoint> routes = new HashMap<>();
    private static boolean started;

    private WebApiServer() {
    }

    /**
     * Starts the server once per JVM: does nothing when already started, here or by a copy of this class in another
     * class loader (the system property "stubs.web.started" tells).
     */
    public static synchronized void start() throws Exception {
        if (started || System.getProperty(STARTED_PROPERTY) != null) {
            return;
        }
        String file = System.getProperty("stubs.web.data", "stubs/web-data.json");
        WebData data = WebData.load(file);
        AccountEndpoints.register(data);
        UserEndpoints.register(data);
        AccountCentreEndpoints.register(data);
        MessageEndpoints.register(data, file);
        RoomEndpoints.register(data, file);
        QuoteEndpoints.register(file);
        AlarmCalendarEndpoints.register(file, data);
        UpdateEndpoints.register(data);
        NewsEndpoints.register(file);

        InetAddress local = InetAddress.getByName("127.0.0.1");
        final HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        final HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "web-api-server");
            thread.setDaemon(true);
            return thread;
        });
        https.createContext("/", exchange -> serve(exchange, true));
        http.createContext("/", exchange -> serve(exchange, false));
        https.setExecutor(executor);
        http.setExecutor(executor);
        // The servers' dispatcher threads take the daemon flag of the thread that starts them.
        Thread starter = new Thread(() -> {
            https.start();
            http.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        started = true;
        System.setProperty(STARTED_PROPERTY, "true");
    }

    /** Test hook: the SMS code that login/getsms last sent to this mobile number (null when none was). */
    public static String lastSmsCode(String mobile) {
        return System.getProperty(SMS_PROPERTY_PREFIX + mobile);
    }

    /** Test hook: while offline, the server drops every connection unanswered, as a network that is down. */
    public static void setOffline(boolean offline) {
        System.setProperty(OFFLINE_PROPERTY, String.valueOf(offline));
    }

    /** Records a sent SMS code where {@link #lastSmsCode(String)} reads it, from any class loader. */
    static void smsSent(String mobile, String code) {
        System.setProperty(SMS_PROPERTY_PREFIX + mobile, code);
    }

    /** Routes host + path to an endpoint. */
    static void route(String host, String path, Endpoint endpoint) {
        routes.put(host + path, endpoint);
    }

    /** Routes an action of one of the .aspx pages (parameter "action") to an endpoint. */
    static void action(String host, String page, String action, Endpoint endpoint) {
        routes.put(host + page + "?action=" + action.toLowerCase(), endpoint);
    }

    private static Endpoint find(Request request) {
        String key = request.host + request.path;
        Endpoint endpoint = routes.get(key + "?action=" + request.param("action").toLowerCase());
        if (endpoint == null) {
            endpoint = routes.get(key);
        }
        return endpoint;
    }

    private static void serve(HttpExchange exchange, boolean https) throws IOException {
        if (Boolean.getBoolean(OFFLINE_PROPERTY)) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Request request = new Request(host, exchange.getRequestURI().getRawPath(), https,
                    exchange.getRequestURI().getRawQuery());
            request.range = exchange.getRequestHeaders().getFirst("Range");
            Endpoint endpoint = find(request);
            reply = endpoint == null ? Reply.notFound() : endpoint.handle(request);
            if (reply == null) {
                reply = Reply.notFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("stubs.keystore", "target/stubs-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
