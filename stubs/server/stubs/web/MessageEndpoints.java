package stubs.web;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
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

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the user's messages at
 * https://v.platform.example/Ajax/clientAjax.aspx?action=getmymessages, kept per user and type (1 即时建议 rows
 * {Teacher, TeacherPic, CreatedTime, Content}; 2 顾问回复 rows {Answer, AnswerName, AnswerTime, AskerPic, NickName,
 * Question, CreatedTime, Imgs}; 4 国信消息 rows {Content, CreatedTime, Imgs}). The server numbers the rows (ID) in
 * the order they come. The data file's "messages" (rows with "uid" and "type") and "suggestNote" (the list's
 * _SugguestNote) seed them; a run posts more with {@link #post(String, String, String)}, which also sends the user
 * the chat text the app turns into a notification, through the chat SDK's replacement.
 */
public final class MessageEndpoints {

    /** The kinds of message, as the chat text names them after its first character. */
    private static final Map<String, String> KINDS = new HashMap<>();

    static {
        KINDS.put("1", "即时建议");
        KINDS.put("2", "顾问回复");
        KINDS.put("4", "国信消息");
    }

    private static MessageEndpoints instance;

    private final WebData data;
    private final List<JsonObject> messages = new ArrayList<>();
    private final String suggestNote;
    private long lastId;

    private MessageEndpoints(WebData data, JsonObject seed) {
        this.data = data;
        suggestNote = seed.has("suggestNote") ? seed.get("suggestNote").getAsString() : "";
        if (seed.has("messages")) {
            for (JsonElement row : seed.getAsJsonArray("messages")) {
                add(row.getAsJsonObject());
            }
        }
    }

    static void register(WebData data, String file) throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        instance = new MessageEndpoints(data, seed);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "getmymessages", instance::myMessages);
    }

    /**
     * Posts a message of this type to the user with this ID (row: the type's fields as JSON) and sends the user's
     * chat account ("u" + ID) the text "【kind】" + the message's text. Gives the new row's ID.
     */
    public static String post(String uid, String type, String rowJson) {
        JsonObject row = JsonParser.parseString(rowJson).getAsJsonObject();
        row.addProperty("uid", uid);
        row.addProperty("type", type);
        if (!row.has("CreatedTime")) {
            row.addProperty("CreatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        }
        String id = instance.add(row);
        String text = row.has("Content") ? row.get("Content").getAsString() : row.get("Answer").getAsString();
        sendChat(uid, "【" + KINDS.get(type) + "】" + text);
        return id;
    }

    /** Sends the chat account ("u" + ID) of the user with this ID the text, through the chat SDK's replacement. */
    static void sendChat(String uid, String text) {
        EMChatManager.getInstance().receiveMessage(new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat, "admin",
                "u" + uid, new TextMessageBody(text), System.currentTimeMillis()));
    }

    private synchronized String add(JsonObject row) {
        String id = String.valueOf(++lastId);
        row.addProperty("ID", id);
        messages.add(row);
        return id;
    }

    /**
     * clientAjax.aspx?action=getmymessages&src&type&startid&roleid&islater&uid&count: {"Table":[rows, newest first],
     * "_SugguestNote"}. islater "1" gives the rows after startid ("0": from the newest), "0" those before it; at
     * most count rows. An unknown uid has no rows.
     */
    private synchronized Reply myMessages(Request request) {
        String uid = request.param("uid");
        String type = request.param("type");
        long startId = Long.parseLong(request.param("startid"));
        boolean later = "1".equals(request.param("islater"));
        int count = Integer.parseInt(request.param("count"));
        JsonArray table = new JsonArray();
        if (data.userById(uid) != null) {
            for (int i = messages.size() - 1; i >= 0 && table.size() < count; i--) {
                JsonObject row = messages.get(i);
                long id = Long.parseLong(row.get("ID").getAsString());
                if (uid.equals(row.get("uid").getAsString()) && type.equals(row.get("type").getAsString())
                        && (later ? id > startId : id < startId)) {
                    table.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        reply.addProperty("_SugguestNote", suggestNote);
        return Reply.json(reply);
    }
}
