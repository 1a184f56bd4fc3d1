package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the counselor rooms.
 * Rooms, the users' room bindings and each room's posts (live, speaks, topics, marrows, calls, bulletins) live in
 * memory, seeded from the data file's keys "rooms", "roomBindings", "roomUnbindLockDays" and "roomPosts"
 * ({roomId: {kind: [rows]}}); the XAGUSD quote is QuoteEndpoints'. A sent message is stored and comes back in the
 * lists.
 * Rows are kept newest first (IDs grow with time): a refresh (getalldata) gives the rows newer than startid, a
 * page (getlivedata, getspeaksdata, ...) the rows older than startid; startid "0" gives the newest.
 */
final class RoomEndpoints {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** getalldata's category → the kind of rows it lists. */
    private static final String[] CATEGORIES = {"live", "speaks", "mydatas", "topics", "marrows", "calls"};

    private final WebData users;
    private final JsonArray rooms;
    private final Map<String, Long> boundAt = new HashMap<>();
    /** The room each user is bound to (one at a time). */
    private final Map<String, String> boundRoom = new HashMap<>();
    private final Map<String, Map<String, List<JsonObject>>> posts = new HashMap<>();
    private final long lockMs;
    private int lastId;

    private RoomEndpoints(WebData users, JsonObject seed) {
        this.users = users;
        rooms = seed.has("rooms") ? seed.getAsJsonArray("rooms") : new JsonArray();
        lockMs = seed.has("roomUnbindLockDays") ? seed.get("roomUnbindLockDays").getAsLong() * DAY_MS : 0;
        long now = System.currentTimeMillis();
        if (seed.has("roomBindings")) {
            for (JsonElement element : seed.getAsJsonArray("roomBindings")) {
                JsonObject binding = element.getAsJsonObject();
                boundAt.put(binding.get("uid").getAsString(),
                        now - (long) (binding.get("boundDaysAgo").getAsDouble() * DAY_MS));
                boundRoom.put(binding.get("uid").getAsString(), binding.get("roomId").getAsString());
            }
        }
        if (seed.has("roomPosts")) {
            for (Map.Entry<String, JsonElement> room : seed.getAsJsonObject("roomPosts").entrySet()) {
                Map<String, List<JsonObject>> kinds = new HashMap<>();
                for (Map.Entry<String, JsonElement> kind : room.getValue().getAsJsonObject().entrySet()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : kind.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                        lastId = Math.max(lastId, Integer.parseInt(row.getAsJsonObject().get("ID").getAsString()));
                    }
                    rows.sort((a, b) -> Integer.compare(id(b), id(a)));
                    kinds.put(kind.getKey(), rows);
                }
                posts.put(room.getKey(), kinds);
            }
        }
    }

    static void register(WebData users, String file) throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        RoomEndpoints endpoints = new RoomEndpoints(users, seed);
        String guest = WebApiServer.GUEST_AJAX;
        String client = WebApiServer.CLIENT_AJAX;
        String host = WebApiServer.V_HOST;
        WebApiServer.action(host, guest, "getrooms", endpoints::rooms);
        WebApiServer.action(host, guest, "selectroom", endpoints::select);
        WebApiServer.action(host, guest, "cancelroom", endpoints::cancel);
        WebApiServer.action(host, guest, "setmessage", endpoints::send);
        WebApiServer.action(host, guest, "getbulletins", request -> endpoints.page(request, "bulletins"));
        WebApiServer.action(host, client, "getalldata", endpoints::allData);
        WebApiServer.action(host, client, "getlivedata", request -> endpoints.page(request, "live"));
        WebApiServer.action(host, client, "getspeaksdata", request -> endpoints.page(request, "speaks"));
        WebApiServer.action(host, client, "gettopics", request -> endpoints.page(request, "topics"));
        WebApiServer.action(host, client, "getmarrows", request -> endpoints.page(request, "marrows"));
        WebApiServer.action(host, client, "getmydatas", request -> endpoints.page(request, "mydatas"));
        WebApiServer.action(host, client, "getcalls", endpoints::calls);
        // the rooms' pictures (and the "M_" thumbnails the gallery asks for) and the posts' pictures: plain PNGs
        List<String> pictures = new ArrayList<>();
        for (JsonElement room : endpoints.rooms) {
            String url = room.getAsJsonObject().get("ImageUrlApp").getAsString();
            pictures.add(url.substring(0, url.lastIndexOf('/') + 1) + "M_" + url.substring(url.lastIndexOf('/') + 1));
        }
        for (Map<String, List<JsonObject>> room : endpoints.posts.values()) {
            for (List<JsonObject> rows : room.values()) {
                for (JsonObject row : rows) {
                    for (JsonElement image : row.has("Imgs") ? row.getAsJsonArray("Imgs") : new JsonArray()) {
                        pictures.add(image.getAsJsonObject().get("Img").getAsString());
                    }
                }
            }
        }
        for (String picture : pictures) {
            URI uri = URI.create(picture);
            WebApiServer.route(uri.getHost().toLowerCase(), uri.getRawPath(),
                    request -> Reply.png(Png.solid(64, 64, 0xC8A165)));
        }
    }

    /** GuestAjax getrooms&src&[uid]&ver: {"Table":[rooms]}, CustomerId "1" on the room the user is bound to. */
    private synchronized Reply rooms(Request request) {
        JsonArray table = new JsonArray();
        String bound = boundRoom.get(uid(request));
        for (JsonElement element : rooms) {
            JsonObject room = element.getAsJsonObject().deepCopy();
            room.addProperty("CustomerId", room.get("ID").getAsString().equals(bound) ? "1" : "0");
            table.add(room);
        }
        return table(table);
    }

    /** GuestAjax selectroom&uid&RoomID: binds the user to the room (in place of any other). */
    private synchronized Reply select(Request request) {
        String uid = uid(request);
        if (users.userById(uid) == null || room(request.param("RoomID")) == null) {
            return status("0", "绑定失败");
        }
        if (!request.param("RoomID").equals(boundRoom.get(uid))) {
            boundRoom.put(uid, request.param("RoomID"));
            boundAt.put(uid, System.currentTimeMillis());
        }
        return status("1", null);
    }

    /**
     * GuestAjax cancelroom&uid&RoomID: within the lock period after binding, the time left (CountDate: whole days
     * left; SurplusTime: under a day, hours and minutes); not bound to that room, status 0 with Error; else unbinds.
     */
    private synchronized Reply cancel(Request request) {
        String uid = uid(request);
        if (!request.param("RoomID").equals(boundRoom.get(uid))) {
            return status("0", "您未绑定该直播间");
        }
        long left = boundAt.get(uid) + lockMs - System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        if (left >= DAY_MS) {
            reply.addProperty("CountDate", String.valueOf((left + DAY_MS - 1) / DAY_MS));
            return Reply.json(reply);
        }
        if (left > 0) {
            long minutes = (left + 59999) / 60000;
            reply.addProperty("SurplusTime", minutes / 60 + "小时" + minutes % 60 + "分钟");
            return Reply.json(reply);
        }
        boundRoom.remove(uid);
        boundAt.remove(uid);
        return status("1", null);
    }

    /**
     * GuestAjax setmessage&uid&src&roomid&Type&[ReplyTo]&Content(URL-encoded)&ver: stores the user's message in the
     * room's speaks; Type "1" replies to the message ReplyTo. {"status":"1"}, or {"ErrorInfo":...}.
     */
    private synchronized Reply send(Request request) throws Exception {
        User user = users.userById(request.param("uid"));
        Map<String, List<JsonObject>> room = posts.get(request.param("roomid"));
        String content = URLDecoder.decode(request.param("Content"), "UTF-8").trim();
        JsonObject error = new JsonObject();
        if (user == null) {
            error.addProperty("ErrorInfo", "请先登录");
        } else if (room == null) {
            error.addProperty("ErrorInfo", "直播间不存在");
        } else if (content.isEmpty() || content.length() > 200) {
            error.addProperty("ErrorInfo", "发送内容须为1到200个字符");
        }
        if (error.size() > 0) {
            return Reply.json(error);
        }
        JsonObject message = new JsonObject();
        message.addProperty("ID", String.valueOf(++lastId));
        message.addProperty("UserID", user.ID);
        message.addProperty("UserName", user.NickName);
        message.addProperty("Content", content);
        message.addProperty("CreatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        message.addProperty("IsPrivacy", "0");
        message.addProperty("Type", "2");
        message.addProperty("ReplyTo", "0");
        if ("1".equals(request.param("Type"))) {
            JsonObject target = find(rows(room, "speaks"), request.param("ReplyTo"));
            if (target == null) {
                error.addProperty("ErrorInfo", "回复的发言不存在");
                return Reply.json(error);
            }
            message.addProperty("ReplyTo", target.get("ID").getAsString());
            message.add("ReplyUserID", target.get("UserID"));
            message.add("ReplyUserName", target.get("UserName"));
            message.add("ReplyContent", target.get("Content"));
        }
        rows(room, "speaks").add(0, message);
        return status("1", null);
    }

    /**
     * clientAjax getalldata&category&uid&roomid&startid&[LeftIndex]: {"Alldata":{"Table":[rows newer than startid,
     * at most count], "Live","Speak","Topic","Marrow","Call","Mydata": the room's counts}}.
     */
    private synchronized Reply allData(Request request) {
        int category = parse(request.param("category"), -1);
        String kind = category >= 0 && category < CATEGORIES.length ? CATEGORIES[category] : "";
        Map<String, List<JsonObject>> room = posts.get(request.param("roomid"));
        JsonObject all = new JsonObject();
        if (room != null) {
            int startId = parse(request.param("startid"), 0);
            JsonArray table = new JsonArray();
            for (JsonObject row : filtered(room, kind, request)) {
                if (table.size() < parse(request.param("count"), 20) && (startId == 0 || id(row) > startId)) {
                    table.add(row);
                }
            }
            if ("calls".equals(kind)) {
                // advice is headed by the gate row: _isLook (bound to the room) and the note; only bound users see rows
                JsonObject gate = new JsonObject();
                gate.addProperty("ID", "0");
                gate.addProperty("_isLook", request.param("roomid").equals(boundRoom.get(uid(request))));
                gate.addProperty("_SugguestNote", "即时建议仅供参考，投资有风险");
                JsonArray rows = table;
                table = new JsonArray();
                table.add(gate);
                if (gate.get("_isLook").getAsBoolean()) {
                    table.addAll(rows);
                }
            }
            all = counts(room, uid(request));
            all.add("Table", table);
        }
        JsonObject reply = new JsonObject();
        reply.add("Alldata", all);
        return Reply.json(reply);
    }

    /** A page of one kind: the rows older than startid ("0": the newest), at most count, with the room's counts. */
    private synchronized Reply page(Request request, String kind) {
        Map<String, List<JsonObject>> room = posts.get(request.param("roomid"));
        if (room == null) {
            return table(new JsonArray());
        }
        JsonObject reply = counts(room, uid(request));
        reply.add("Table", older(room, kind, request));
        return Reply.json(reply);
    }

    /** clientAjax getcalls: {"_isLook": the user is bound to the room, "_Call": the page as a JSON string}. */
    private synchronized Reply calls(Request request) {
        Map<String, List<JsonObject>> room = posts.get(request.param("roomid"));
        boolean look = room != null && request.param("roomid").equals(boundRoom.get(uid(request)));
        JsonObject reply = new JsonObject();
        reply.addProperty("_isLook", look);
        JsonObject page = new JsonObject();
        page.add("Table", look ? older(room, "calls", request) : new JsonArray());
        reply.addProperty("_Call", look ? WebData.GSON.toJson(page) : "");
        return Reply.json(reply);
    }

    private JsonArray older(Map<String, List<JsonObject>> room, String kind, Request request) {
        int startId = parse(request.param("startid"), 0);
        JsonArray table = new JsonArray();
        for (JsonObject row : filtered(room, kind, request)) {
            if (table.size() < parse(request.param("count"), 20) && (startId == 0 || id(row) < startId)) {
                table.add(row);
            }
        }
        return table;
    }

    /**
     * The rows of a kind the request may see: live rows of the LeftIndex sub-tab (0 or none: all); "mydatas", the
     * user's own messages.
     */
    private List<JsonObject> filtered(Map<String, List<JsonObject>> room, String kind, Request request) {
        List<JsonObject> rows = new ArrayList<>();
        String uid = uid(request);
        int leftIndex = parse(request.param("LeftIndex"), 0);
        for (JsonObject row : rows(room, "mydatas".equals(kind) ? "speaks" : kind)) {
            if ("live".equals(kind) && leftIndex != 0 && parse(text(row, "LeftIndex"), 0) != leftIndex) {
                continue;
            }
            if ("mydatas".equals(kind) && !uid.equals(text(row, "UserID"))) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    private JsonObject counts(Map<String, List<JsonObject>> room, String uid) {
        JsonObject counts = new JsonObject();
        counts.addProperty("Live", rows(room, "live").size());
        counts.addProperty("Speak", rows(room, "speaks").size());
        counts.addProperty("Topic", rows(room, "topics").size());
        counts.addProperty("Marrow", rows(room, "marrows").size());
        counts.addProperty("Call", rows(room, "calls").size());
        int mine = 0;
        for (JsonObject row : rows(room, "speaks")) {
            mine += uid.equals(text(row, "UserID")) ? 1 : 0;
        }
        counts.addProperty("Mydata", mine);
        return counts;
    }

    private static List<JsonObject> rows(Map<String, List<JsonObject>> room, String kind) {
        return room.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject room(String id) {
        for (JsonElement element : rooms) {
            if (element.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> rows, String id) {
        for (JsonObject row : rows) {
            if (row.get("ID").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The bare user ID (the app sends it bare or as "u" + ID), "" for none. */
    private String uid(Request request) {
        User user = users.userById(request.param("uid"));
        return user == null ? "" : user.ID;
    }

    private static Reply status(String status, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (error != null) {
            reply.addProperty("Error", error);
        }
        return Reply.json(reply);
    }

    private static Reply table(JsonArray table) {
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        return Reply.json(reply);
    }

    private static int id(JsonObject row) {
        return Integer.parseInt(row.get("ID").getAsString());
    }

    private static String text(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : "";
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
