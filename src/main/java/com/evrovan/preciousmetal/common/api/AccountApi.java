/*
 * Builds query-parameter maps for account requests (profile, password reset and change, reset SMS,
 * logout) and hands each to the shared RestClientHolder instance with the caller's tag and
 * callback. Each method creates a fresh HashMap, fills fixed and caller-supplied keys, adds
 * AppConfig.version as ver, and issues a GET, so results arrive only through the callback.
 * Password values are URL-encoded as UTF-8 before they go into the map, while other values are put
 * in as given. The methods share no state besides AppConfig.version, so they can be called in any
 * order.
 */
package com.evrovan.preciousmetal.common.api;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AccountApi {

    // 获取用户资料
    public static void getBaseInfo(String tag, String uid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getbaseinfo");
        map.put("src", "mobile");
        map.put("uid", uid);
        // AppConfig.version is read at call time, so whatever value it holds when this runs is
        // what goes out.
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?", map, callback);
    }

    // 凭手机验证码重置密码
    public static void resetPassword(String tag, String password, String guid, String mobileCode, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // The same encoded password fills both password and confirm_ps, so the two always
            // match. If encoding throws, neither key is added and the request is still sent.
            map.put("password", URLEncoder.encode(password, "utf-8"));
            map.put("confirm_ps", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("guid", guid);
        map.put("mobile_code", mobileCode);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/fpwd/reset?", map, callback);
    }

    // 凭旧密码修改密码
    public static void changePassword(String tag, String oldPassword, String newPassword, String guid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // old_password is encoded on its own, and the new password is encoded twice into
            // password and confirm_ps so that those two match.
            map.put("old_password", URLEncoder.encode(oldPassword, "utf-8"));
            map.put("password", URLEncoder.encode(newPassword, "utf-8"));
            map.put("confirm_ps", URLEncoder.encode(newPassword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("guid", guid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/fpwd/reset?", map, callback);
    }

    // 按guid发送手机验证码
    public static void sendResetSms(String tag, String guid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only guid and ver are sent; the guid tells the server which account the code is for.
        map.put("guid", guid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/fpwd/fasongdx?", map, callback);
    }

    // 退出登录
    public static void quitLogin(String tag, String uid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the same action, src and uid pattern as getBaseInfo, but the request goes to the
        // guest endpoint.
        map.put("action", "quitlogin");
        map.put("src", "mobile");
        map.put("uid", uid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?", map, callback);
    }
}
