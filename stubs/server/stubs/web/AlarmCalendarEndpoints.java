package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the users' price alarms at
 * https://v.platform.example/Ajax/clientAjax.aspx (apppricelist, delappaushprice) and the finance calendar at
 * http://www.platform.example/api.php/cjrl/financedata.
 * Data file keys: "priceAlarms": {user ID: {"Local": [alarm], "Mobile": [alarm]}} with alarm = {K (key), C (code),
 * D (direction), P (price), E (days)}; one alarm may stand in both lists under one key, and deleting it removes it from
 * both. "financeDays": {yyyyMMdd: {"Finance": [{Name, Time, Result, Forecast, FrontValue, Importance}], "Events":
 * [{Country, Event, Time, Importance, Area}]}}; a day not in the file has empty lists.
 */
final class AlarmCalendarEndpoints {

    private final WebData users;
    private final JsonObject alarms;
    private final JsonObject financeDays;

    private AlarmCalendarEndpoints(WebData users, JsonObject seed) {
        this.users = users;
        this.alarms = seed.has("priceAlarms") ? seed.getAsJsonObject("priceAlarms") : new JsonObject();
        this.financeDays = seed.has("financeDays") ? seed.getAsJsonObject("financeDays") : new JsonObject();
    }

    static void register(String dataFile, WebData users) throws Exception {
        AlarmCalendarEndpoints endpoints = new AlarmCalendarEndpoints(users, WebData.GSON.fromJson(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class));
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "apppricelist", endpoints::alarmList);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "delappaushprice", endpoints::deleteAlarm);
        WebApiServer.route("www.platform.example", "/api.php/cjrl/financedata", endpoints::financeData);
    }

    /** The alarm lists of the user the uid names ("u" + ID or the bare ID); null for an unknown user. */
    private JsonObject alarmsOf(String uid) {
        User user = users.userById(uid);
        return user == null || !alarms.has(user.ID) ? null : alarms.getAsJsonObject(user.ID);
    }

    /** clientAjax.aspx?action=apppricelist&uid&ver: {"Local": [...], "Mobile": [...]}, both empty for a user without alarms. */
    private synchronized Reply alarmList(Request request) {
        JsonObject lists = alarmsOf(request.param("uid"));
        JsonObject reply = new JsonObject();
        for (String way : new String[]{"Local", "Mobile"}) {
            reply.add(way, lists != null && lists.has(way) ? lists.get(way).deepCopy() : new JsonArray());
        }
        return Reply.json(reply);
    }

    /** clientAjax.aspx?action=delappaushprice&uid&k(key, URL-encoded)&ver: "1" when the alarm went, "0" when there was none. */
    private synchronized Reply deleteAlarm(Request request) {
        JsonObject lists = alarmsOf(request.param("uid"));
        String key = request.decoded("k");
        boolean deleted = false;
        if (lists != null) {
            for (Map.Entry<String, JsonElement> way : lists.entrySet()) {
                for (Iterator<JsonElement> it = way.getValue().getAsJsonArray().iterator(); it.hasNext(); ) {
                    if (key.equals(it.next().getAsJsonObject().get("K").getAsString())) {
                        it.remove();
                        deleted = true;
                    }
                }
            }
        }
        return Reply.text(deleted ? "1" : "0");
    }

    /** api.php/cjrl/financedata?date(yyyyMMdd): the day's {"Finance": [...], "Events": [...]}. */
    private synchronized Reply financeData(Request request) {
        JsonObject day = financeDays.has(request.param("date"))
                ? financeDays.getAsJsonObject(request.param("date")) : new JsonObject();
        JsonObject reply = new JsonObject();
        for (String list : new String[]{"Finance", "Events"}) {
            reply.add(list, day.has(list) ? day.get(list) : new JsonArray());
        }
        return Reply.json(reply);
    }
}
