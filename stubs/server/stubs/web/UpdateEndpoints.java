package stubs.web;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the update check
 * (GuestAjax.aspx?action=getapkversion) against the latest release of the data file ("apk"), and the APK download at
 * the release's url. The APK is the file a run supplies, named by the system property "stubs.web.apk" (none or a
 * missing file: 404); a "Range: bytes=a-b" request gets those bytes (206), as the app's two download threads ask.
 */
final class UpdateEndpoints {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final JsonObject release;

    private UpdateEndpoints(JsonObject release) {
        this.release = release;
    }

    static void register(WebData data) {
        if (data.apk == null) {
            return;
        }
        UpdateEndpoints endpoints = new UpdateEndpoints(data.apk);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.GUEST_AJAX, "getapkversion", endpoints::apkVersion);
        URI url = URI.create(data.apk.get("url").getAsString());
        WebApiServer.route(url.getHost().toLowerCase(), url.getRawPath(), endpoints::apk);
    }

    /**
     * getapkversion?src&cv(installed version)&ver: {"ver","hn"("1" when cv is older than the release),
     * "if"("1" when cv is older than minVer: a forced update),"url"}.
     */
    private Reply apkVersion(Request request) {
        String installed = request.param("cv");
        String latest = release.get("ver").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("ver", latest);
        reply.addProperty("hn", older(installed, latest) ? "1" : "0");
        reply.addProperty("if", older(installed, release.get("minVer").getAsString()) ? "1" : "0");
        reply.addProperty("url", release.get("url").getAsString());
        return Reply.json(reply);
    }

    /** The supplied APK, whole or the requested range. */
    private Reply apk(Request request) throws Exception {
        String file = System.getProperty("stubs.web.apk");
        Path path = file == null ? null : Paths.get(file);
        if (path == null || !Files.isRegularFile(path)) {
            return Reply.notFound();
        }
        byte[] bytes = Files.readAllBytes(path);
        Matcher matcher = request.range == null ? null : RANGE.matcher(request.range);
        if (matcher == null || !matcher.matches()) {
            return new Reply(200, "application/vnd.android.package-archive", bytes);
        }
        int start = Integer.parseInt(matcher.group(1));
        int end = matcher.group(2).isEmpty() ? bytes.length - 1
                : Math.min(Integer.parseInt(matcher.group(2)), bytes.length - 1);
        if (start > end) {
            return new Reply(416, "text/plain; charset=utf-8", new byte[0]);
        }
        return new Reply(206, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, start, end + 1));
    }

    /** Whether dotted version a is older than b ("0.9" < "1.0" < "1.0.1"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
