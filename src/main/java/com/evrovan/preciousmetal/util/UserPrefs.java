/*
 * Wraps one private SharedPreferences file holding unread counters, update data and the logged-in
 * user's JSON. It is reached through a lazily created shared instance. Every setter writes with
 * apply(), which returns before the data reaches disk. setLoginUser also keeps the application's
 * in-memory currentUser in step with what it stores.
 */
package com.evrovan.preciousmetal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

/**
 * 本地偏好设置：未读消息数、新版本信息、当前登录用户
 */
public class UserPrefs {
    private static UserPrefs instance;

    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads cannot each create an instance. It takes the application object
     * as its Context, so that object must already be set when this first runs.
     */
    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs(PreciousMetalAplication.instance);
        }
        return instance;
    }

    /** 即时建议未读数 */
    public int getImmedSuggestCount() {
        // Counters that were never saved read as 0.
        return prefs.getInt("ImmedSuggestCount", 0);
    }

    public void setImmedSuggestCount(int count) {
        prefs.edit().putInt("ImmedSuggestCount", count).apply();
    }

    /** 顾问回复未读数 */
    public int getCounselorReplyCount() {
        return prefs.getInt("CounselorReplyCount", 0);
    }

    public void setCounselorReplyCount(int count) {
        prefs.edit().putInt("CounselorReplyCount", count).apply();
    }

    /** 国信消息未读数 */
    public int getGuoXinCount() {
        return prefs.getInt("GuoXinCount", 0);
    }

    public void setGuoXinCount(int count) {
        prefs.edit().putInt("GuoXinCount", count).apply();
    }

    /** 服务器上的新版本号 */
    public String getNewVersionName() {
        return prefs.getString("NewVersionName", "");
    }

    public void saveVersion(String version) {
        prefs.edit().putString("NewVersionName", version).apply();
    }

    /** 检查更新的应答（UpdateInfo 的 JSON），下载服务从中取下载地址 */
    public String getUpdateJson() {
        // Reads null until an update reply has been saved.
        return prefs.getString("UpdateJson", null);
    }

    public void saveUpdateJson(String json) {
        prefs.edit().putString("UpdateJson", json).apply();
    }

    /** 当前登录用户（UserInfo 的 JSON），同时更新内存中的当前用户；null 表示退出 */
    public void setLoginUser(String json) {
        prefs.edit().putString("LoginUser", json).apply();
        // Null or empty JSON clears the in-memory user. Any other value is parsed into UserInfo
        // with JsonUtil.
        PreciousMetalAplication.instance.currentUser =
                TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, UserInfo.class);
    }

    public String getLoginUser() {
        // Returns the stored JSON, or null when nothing was ever saved.
        return prefs.getString("LoginUser", null);
    }
}
