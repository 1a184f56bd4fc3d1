/*
 * Wraps room and alert-list requests: the finance calendar by date, the room list, binding and
 * unbinding a room, the XAGUSD quote, the user's price alert list and alert removal, and the
 * latest live data. Each method builds its own parameter map and issues a GET through
 * RestClientHolder with the caller's tag and callback. Calls share nothing except
 * AppConfig.version. getFinanceData, selectRoom and cancelRoom send no ver key.
 */
package com.evrovan.preciousmetal.common.api;

import android.text.TextUtils;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.util.HashMap;

public class RoomApi {

    // 按日期获取财经日历数据
    public static void getFinanceData(String tag, String date, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("date", date);
        RestClientHolder.getInstance().get(tag, "http://www.platform.example/api.php/cjrl/financedata?", map, callback);
    }

    // 获取房间信息
    public static void getRooms(String tag, String uid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getrooms");
        map.put("src", "mobile");
        // uid is added only when non-null and non-empty, so passing null or "" sends the room
        // request without a uid key.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 选择房间
    public static void selectRoom(String tag, String uid, String roomId,
                                  ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "selectroom");
        map.put("uid", uid);
        // RoomID uses a capitalised key here and in cancelRoom, unlike the roomid key in the chat
        // requests.
        map.put("RoomID", roomId);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 取消房间绑定
    public static void cancelRoom(String tag, String uid, String roomId,
                                  ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "cancelroom");
        map.put("uid", uid);
        map.put("RoomID", roomId);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 获取XAGUSD行情
    public static void getXagUsdQuotation(String tag, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The code is fixed, so this is PriceApi.getQuotation with XAGUSD filled in, sent to the
        // same quote path.
        map.put("code", "XAGUSD");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "http://hqs.platform.example/getmarketinfo/getQuotationByCode.do?", map, callback);
    }

    //已设置的信息列表
    public static void getAppPriceList(String tag, String uid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "apppricelist");
        map.put("uid", uid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    //移除预警
    public static void deleteAppPriceAlert(String tag, String uid, String key,
                                           ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "delappaushprice");
        map.put("uid", uid);
        // k takes the caller's key for the alert entry to remove.
        map.put("k", key);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    //最新直播间数据
    public static void getLiveData(String tag, String roomId, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getlivedata");
        map.put("src", "mobile");
        // uid is fixed at 0 and count at 1, so the request asks for a single item whatever user is
        // signed in.
        map.put("uid", "0");
        map.put("roomid", roomId);
        map.put("count", "1");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }
}
