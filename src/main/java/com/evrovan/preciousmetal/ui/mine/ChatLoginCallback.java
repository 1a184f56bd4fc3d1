/*
 * Last step of a login, run after the chat server answers. On success it signs the user in for
 * analytics, saves the user as JSON in preferences, has the chat SDK load all groups and
 * conversations, and then tells the presenter's view. On failure it only hides the loading view
 * and shows a toast.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 登录聊天服务器结果回调
 */

class ChatLoginCallback implements EMCallBack{

    final String uid;
    final UserInfo user;
    private LoginPresenterImpl outer;

    ChatLoginCallback(LoginPresenterImpl loginPresenter, String uid, UserInfo user1) {
        outer = loginPresenter;
        this.uid = uid;
        user = user1;
    }

    @Override
    public void onSuccess() {

        Logger.logInfo(uid, "登陆聊天服务器成功！");

        MobclickAgent.onProfileSignIn(user.ID);

        /*记录当前登录用户*/
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));

        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();

        outer.view.onLoginSuccess();
        outer.view.hideLoading();
    }

    @Override
    public void onProgress(int i, String s) {

    }

    @Override
    public void onError(int i, String s) {
        // Failure only informs the user: nothing is saved and onLoginSuccess is not called.
        Logger.logInfo(uid, "登陆聊天服务器失败！");
        outer.view.hideLoading();
        outer.view.showToast("登陆环信平台失败");
    }
}
