/*
 * Runs the first stage of logout for MinePresenter. The server's reply must be exactly "1" after
 * trimming; then the chat session is logged out and EMLogoutCallback reports the outcome to the
 * view.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.network.ResponseCallback;

class LogoutListener implements ResponseCallback {
    final MinePresenter parent;

    LogoutListener(MinePresenter parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String response) {
        String responseString = response;
        if ("1".equals(responseString.trim())) {
            // Passing this lets the callback reach MinePresenter through parent.parent.
            EMChatManager.getInstance().logout(new EMLogoutCallback(this));
        } else {
            // Any other reply shows a failure tip and leaves the chat session untouched.
            parent.view.showTip("注销账户失败，请重试");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        parent.view.hideLoading();
        parent.view.showNetError();
    }
}
