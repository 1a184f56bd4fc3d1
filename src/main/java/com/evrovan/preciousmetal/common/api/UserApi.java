/*
 * Builds the requests for login, registration, password recovery, version checks and feedback.
 * Each method fills a new parameter map and issues a GET through RestClientHolder with the
 * caller's tag and callback, so results arrive only through the callback. checkMobile,
 * getRegisterSms and registerMobile share the mob and cap keys, and the first two also carry vid,
 * so the same mobile, verification id and captcha values can be passed along the registration
 * steps. Passwords are URL-encoded as UTF-8 before they are stored in the map; all other values
 * are sent as given.
 */
package com.evrovan.preciousmetal.common.api;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UserApi {

    // 获取APK版本信息
    public static void getApkVersion(String tag, String clientVersion, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getapkversion");
        map.put("src", "mobile");
        // cv carries the client version passed by the caller, while ver carries AppConfig.version,
        // so the server receives both values.
        map.put("cv", clientVersion);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 用户名/手机号登录
    public static void login(String tag, String mac, String username, String password,
                             ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // save is "true" for password login, while loginFree sends "false".
        map.put("save", "true");
        map.put("v_u", username);
        try {
            // Only the password is encoded; v_u goes out as given. If encoding throws, v_p is left
            // out and the request is still sent.
            map.put("v_p", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("mac", mac);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/login?", map, callback);
    }

    // 按GUID获取数据
    public static void getGuidModel(String tag, String guid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getguidmodel");
        // The key is upper-case GUID here, unlike the lowercase guid key in AccountApi.
        map.put("GUID", guid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/GuestAjax.aspx?",
                map, callback);
    }

    // 获取验证码秘钥
    public static void getCaptchaKey(String tag, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only ver is sent, so this request carries no user-specific input.
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/verification/captcha_key?", map, callback);
    }

    // 注册手机号确认可用
    public static void checkMobile(String tag, String mobile, String verificationId,
                                   String captcha, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", mobile);
        map.put("vid", verificationId);
        // vid and cap take the verification id and captcha from the caller; getRegisterSms sends
        // the same three keys to a different path.
        map.put("cap", captcha);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/MCheckPublic/checkmob?", map, callback);
    }

    // 注册获取验证码获取
    public static void getRegisterSms(String tag, String mobile, String verificationId,
                                      String captcha, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", mobile);
        map.put("vid", verificationId);
        map.put("cap", captcha);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/reg/getsms?", map, callback);
    }

    // 注册确认提交
    public static void registerMobile(String tag, String mobile, String captcha, String username,
                                      String password, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", mobile);
        map.put("u", username);
        map.put("cap", captcha);
        try {
            // Only pass is encoded; mob, u and cap go out unchanged.
            map.put("pass", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/reg/mob?", map, callback);
    }

    // 找回密码
    public static void forgotPassword(String tag, String username, String version, String step,
                                      String verificationId, String account, String password,
                                      ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("un", username);
        // ver comes from the version argument rather than AppConfig.version, so the caller decides
        // what is sent.
        map.put("ver", version);
        map.put("type", "m");
        map.put("step", step);
        // web_site is a fixed URL that is sent as an ordinary parameter value.
        map.put("web_site", "https://me.platform.example/ajax/verification/captcha?");
        map.put("vid", verificationId);
        map.put("u", account);
        try {
            // pass and repass get the same encoded value, so they always match.
            map.put("pass", URLEncoder.encode(password, "utf-8"));
            map.put("repass", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/fpwd?", map, callback);
    }

    // 获取发送到手机的验证码
    public static void getLoginSms(String tag, String mobile, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", mobile);
        // Only mob is sent, with no ver key.
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/login/getsms?", map, callback);
    }
    // 凭手机验证码登录
    public static void loginFree(String tag, String mac, String mobile, String captcha,
                                 String username, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", mobile);
        map.put("cap", captcha);
        map.put("u", username);
        map.put("mac", mac);
        // save is "false" here, unlike the "true" sent by login.
        map.put("save", "false");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/login/free?", map, callback);
    }

    // 意见反馈
    public static void submitFeedback(String tag, String text, String systemInfo, String uid,
                                      ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "submitfeedback");
        map.put("src", "mobile");
        map.put("uid", uid);
        map.put("text", text);
        // text and systeminfo are put into the map as given, without the URL encoding applied to
        // passwords.
        map.put("systeminfo", systemInfo);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    // 检查版本
    public static void checkVersion(String tag, String version, String mobile, String account,
                                    ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // vers carries the caller's version and ver carries AppConfig.version, so the server
        // receives both values.
        map.put("vers", version);
        map.put("mob", mobile);
        map.put("u", account);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://me.platform.example/ajax/MCheckPublic/checkver?", map, callback);
    }
}
