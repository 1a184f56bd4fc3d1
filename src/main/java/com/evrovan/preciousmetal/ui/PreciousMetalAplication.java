package com.evrovan.preciousmetal.ui;

import android.app.Application;
import android.text.TextUtils;

import com.evrovan.preciousmetal.ChatHelper;
import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.network.RestClientHolder;
import com.evrovan.preciousmetal.util.AppUtil;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.UserPrefs;

/**
 * The app's Application: the Context the network layer builds its queue on, and the logged-in user.
 */
public class PreciousMetalAplication extends Application {
    public static PreciousMetalAplication instance;

    /** The logged-in user; null when logged out. */
    public UserInfo currentUser;

    /** Cancels the requests tagged with a page name. */
    public RestClientHolder requestManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestManager = RestClientHolder.getInstance();
        // 每个请求都带上 ver=应用版本号
        AppConfig.version = AppUtil.getVersionName(this);
        // 恢复上次登录的用户
        String loginUser = UserPrefs.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            currentUser = JsonUtil.fromJson(loginUser, UserInfo.class);
        }
        // 聊天消息（通知）：已登录的用户在启动时重新登录聊天服务器，之后登录的用户也由它接收
        ChatHelper.getInstance().init(this, currentUser == null ? null : "u" + currentUser.ID);
    }

    public static PreciousMetalAplication getInstance() {
        return instance;
    }

    /** 退出登录：清除内存中和本地保存的用户 */
    public static void clearUserInfo() {
        UserPrefs.getInstance().setLoginUser(null);
    }
}
