package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the users' price alarms at
 * https://v.platform.example/Ajax/clientAjax.aspx (apppricelist, delappaushprice) and the finance calendar at
 * http://www.platform.example/api.php/cjrl/financedata.
 * Data file keys: "priceAlarms": {user ID: {"Local": [alarm], "Mobile": [alarm]}} with alarm = {K (key), C (code),
 * D (direction), P (price), E (days), T (set at, "yyyy-MM-dd HH:mm")}; one alarm may stand in both lists under one key,
 * and deleting it removes it from both. The alarm service: when a tick the quote server trades reaches a Local
 * (本地提醒) alarm of its code (D "1": at or above P, "2": at or below) within its E days from T, the user's chat
 * account ("u" + ID) gets the text "【报警提醒】" + name + 涨到/跌到 + P through the chat SDK's replacement, once per
 * alarm. "financeDays": {yyyyMMdd: {"Finance": [{Name, Time, Result, Forecast, FrontValue, Importance}], "Events":
 * [{Country, Event, Time, Importance, Area}]}}; a day not in the file has empty lists.
 */
final class AlarmCalendarEndpoints {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ROOT);
    private static AlarmCalendarEndpoints instance;

    private final WebData users;
    private final JsonObject alarms;
    private final JsonObject financeDays;
    /** Keys of the alarms already sent. */
    private final Set<String> sent = new HashSet<>();

    private AlarmCalendarEndpoints(WebData users, JsonObject seed) {
        this.users = users;
        this.alarms = seed.has("priceAlarms") ? seed.getAsJsonObject("priceAlarms") : new JsonObject();
        this.financeDays = seed.has("financeDays") ? seed.getAsJsonObject("financeDays") : new JsonObject();
    }

    static void register(String dataFile, WebData users) throws Exception {
        AlarmCalendarEndpoints endpoints = instance = new AlarmCalendarEndpoints(users, WebData.GSON.fromJson(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class));
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "apppricelist", endpoints::alarmList);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "delappaushprice", endpoints::deleteAlarm);
        WebApiServer.route("www.platform.example", "/api.php/cjrl/financedata", endpoints::financeData);
    }

    /** A tick of this code traded at this price and time: sends the alarm text for each valid Local alarm it reaches. */
    static void traded(String code, String name, int price, LocalDateTime time) {
        instance.reached(code, name, price, time);
    }

    private synchronized void reached(String code, String name, int price, LocalDateTime time) {
        for (Map.Entry<String, JsonElement> user : alarms.entrySet()) {
            JsonObject lists = user.getValue().getAsJsonObject();
            for (JsonElement element : lists.has("Local") ? lists.getAsJsonArray("Local") : new JsonArray()) {
                JsonObject alarm = element.getAsJsonObject();
                boolean up = "1".equals(alarm.get("D").getAsString());
                int target = alarm.get("P").getAsInt();
                LocalDateTime set = LocalDateTime.parse(alarm.get("T").getAsString(), MINUTE);
                if (code.equals(alarm.get("C").getAsString()) && (up ? price >= target : price <= target)
                        && !time.isBefore(set) && time.isBefore(set.plusDays(alarm.get("E").getAsInt()))
                        && sent.add(alarm.get("K").getAsString())) {
                    MessageEndpoints.sendChat(user.getKey(), "【报警提醒】" + name + (up ? "涨到" : "跌到") + target);
                }
            }
        }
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
