/*
 * Builds the chat and room feed requests and sends each as a GET through RestClientHolder, with
 * results delivered to the callback. Most methods create a fresh map, set an action, uid, roomid
 * and startid, and fix islater at 0 and count at 20. getAllData instead fills the map it is given.
 * The methods differ mainly in whether the caller picks the action, which extra keys are added
 * (LeftIndex, type, ver), and whether the client or guest endpoint is used.
 */
package com.evrovan.preciousmetal.common.api;

import android.text.TextUtils;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.util.HashMap;

public class ChatApi {

    // 获取全部数据
    public static void getAllData(String tag, HashMap<String, String> map,
                                  String startId, ResponseCallback callback) {
        // Writes into the caller's map rather than a new one. Keys the caller already set survive
        // unless overwritten here, and the caller's map is still changed after the call returns.
        // No ver key is added.
        map.put("action", "getalldata");
        map.put("startid", startId);
        map.put("src", "mobile");
        // islater is fixed at 0 and count at 20, so each call asks for 20 items starting from
        // startId.
        map.put("islater", "0");
        map.put("count", "20");
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?", map, callback);
    }

    // 获取房间数据,带LeftIndex
    public static void getRoomDataWithIndex(String tag, String uid, String roomId,
                                            String startId, String action, String leftIndex, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // action comes from the caller, so one parameter set can drive different server actions on
        // the client endpoint.
        map.put("action", action);
        map.put("uid", uid);
        map.put("startid", startId);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        map.put("islater", "0");
        map.put("count", "20");
        // LeftIndex is the only key beyond getRoomData's set, and its capitalised spelling is what
        // the server receives.
        map.put("LeftIndex", leftIndex);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?", map, callback);
    }

    // 获取房间数据
    public static void getRoomData(String tag, String uid, String roomId,
                                   String startId, String action, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("uid", uid);
        map.put("startid", startId);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        map.put("islater", "0");
        map.put("count", "20");
        // Unlike getRoomDataByType, no ver key is sent with this request.
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    // 获取房间数据,type为3
    public static void getRoomDataByType(String tag, String uid, String roomId,
                                         String startId, String action, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("uid", uid);
        map.put("startid", startId);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        // type is fixed at 3; this key and ver are what set this call apart from getRoomData.
        map.put("type", "3");
        map.put("islater", "0");
        map.put("count", "20");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    // 游客接口获取房间数据
    public static void getGuestRoomData(String tag, String uid, String roomId,
                                        String startId, String action, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("uid", uid);
        map.put("startid", startId);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        map.put("islater", "0");
        map.put("count", "20");
        map.put("ver", AppConfig.version);
        // Sends the same parameters as getRoomDataByType without type, but aimed at the guest
        // endpoint.
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 获取公告
    public static void getBulletins(String tag, String uid, String startId, String isLater,
                                    String roomId, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getbulletins");
        map.put("uid", uid);
        map.put("startid", startId);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        // islater comes from the caller here instead of being fixed at 0, while count stays at 20.
        map.put("islater", isLater);
        map.put("count", "20");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    //发送消息
    public static void sendMessage(String tag, String type, String uid,
                                   String roomId, String replyTo, String content,
                                   ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "setmessage");
        map.put("uid", uid);
        map.put("src", "mobile");
        map.put("roomid", roomId);
        // Type and Content use capitalised keys, unlike the lowercase keys in the other requests.
        map.put("Type", type);
        // ReplyTo is added only when it is non-null and non-empty. TextUtils.isEmpty treats both
        // null and "" as empty, so a plain message omits the key entirely.
        if (!TextUtils.isEmpty(replyTo)) {
            map.put("ReplyTo", replyTo);
        }
        map.put("Content", content);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }
}
