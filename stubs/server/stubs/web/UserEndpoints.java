package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the user's records at
 * https://v.platform.example/Ajax/*.aspx (plain JSON) and the user's picture, wherever the data file puts it
 * (a plain solid placeholder PNG).
 */
final class UserEndpoints {

    private final WebData data;

    private UserEndpoints(WebData data) {
        this.data = data;
    }

    static void register(WebData data) {
        UserEndpoints endpoints = new UserEndpoints(data);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.GUEST_AJAX, "getguidmodel", endpoints::guidModel);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.CLIENT_AJAX, "getbaseinfo", endpoints::baseInfo);
        for (User user : data.users()) {
            if (user.avatar != null && !user.avatar.isEmpty()) {
                URI avatar = URI.create(user.avatar);
                WebApiServer.route(avatar.getHost().toLowerCase(), avatar.getRawPath(), endpoints::avatar);
            }
        }
    }

    /**
     * GuestAjax.aspx?action=getguidmodel&GUID&ver: {ID, NickName, GUID, Upwd, RoleId}. An empty ID means the record
     * is not ready (unknown GUID, or the user's guidPending requests after a login); the app then asks again.
     */
    private Reply guidModel(Request request) {
        String guid = request.param("GUID");
        User user = data.userByGuid(guid);
        JsonObject reply = new JsonObject();
        boolean ready = user != null && data.guidReady(user);
        reply.addProperty("ID", ready ? user.ID : "");
        reply.addProperty("NickName", ready ? text(user.NickName) : "");
        reply.addProperty("GUID", guid);
        reply.addProperty("Upwd", ready ? user.passwordDigest() : "");
        reply.addProperty("RoleId", ready ? text(user.RoleId) : "");
        return Reply.json(reply);
    }

    /**
     * clientAjax.aspx?action=getbaseinfo&src=mobile&uid(ID)&ver: {"Table":[{Mobile, Email, NickName, the profile's
     * columns, UserPicFull}]}; an unknown uid gets an empty Table.
     */
    private Reply baseInfo(Request request) {
        User user = data.userById(request.param("uid"));
        JsonArray table = new JsonArray();
        if (user != null) {
            JsonObject row = new JsonObject();
            row.addProperty("Mobile", text(user.mobile));
            row.addProperty("Email", text(user.email));
            row.addProperty("NickName", text(user.NickName));
            if (user.profile != null) {
                for (Map.Entry<String, JsonElement> column : user.profile.entrySet()) {
                    row.add(column.getKey(), column.getValue());
                }
            }
            row.addProperty("UserPicFull", text(user.avatar));
            table.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        return Reply.json(reply);
    }

    /** The picture a user's avatar URL names. */
    private Reply avatar(Request request) throws IOException {
        return data.userByAvatar(request.url()) == null ? Reply.notFound() : Reply.png(Png.solid(64, 64, 0x4A90D9));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
