/*
 * Handles the reply to a user-profile request for MinePresenter: it parses the first table item
 * into a UserProfile and shows it on the view, or reports a network error.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.UserProfile;
import com.evrovan.preciousmetal.util.JsonUtil;

/**
 * 获取用户信息的监听器
 */
class AccountInfoListener implements ResponseCallback {
    final MinePresenter ap;

    AccountInfoListener(MinePresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        // Parsing runs before the loading indicator is hidden.
        UserProfile up = JsonUtil.parseFirstTableItem(response);
        ap.view.hideLoading();
        // A null profile is skipped, so the view only stops loading and shows nothing new.
        if(up != null) {
            ap.view.showProfile(up);
       }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ap.view.hideLoading();
        ap.view.showNetError();
    }
}
