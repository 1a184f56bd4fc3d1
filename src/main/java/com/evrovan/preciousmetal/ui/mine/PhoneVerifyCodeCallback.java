/*
 * Handles the reply to an SMS verification-code request. The loading dialog is hidden before
 * parsing, so it closes for every status. Status "1" clears the error text and hands info.u to the
 * view's showError, while any other status shows the server's info text.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class PhoneVerifyCodeCallback implements ResponseCallback {

    final LoginPresenterImpl presenter;

    PhoneVerifyCodeCallback(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        // Uses the same unwrapping as the login callbacks: the text between the first "(" and the
        // final character.
        if (json.indexOf("(") >= 0) {
            json = json.substring(json.indexOf("(") + 1, json.length() - 1);
        }

        presenter.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(json, AccountInfo.class);
        if ("1".equals(info.status)) {
            presenter.view.showToast("");
            presenter.view.showError(info.u);
        } else {
            presenter.view.showToast(info.info);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

        presenter.view.hideLoading();
        presenter.view.refreshNewMsgBadges();
    }
}
