/*
 * Handles the server reply to an account login request. A reply with status "1" hands the returned
 * guid and password, with the values stored here, to the presenter's doAccountLogin. Any other
 * status hides the loading dialog and shows the server's info text. A network error hides the
 * dialog and calls refreshNewMsgBadges, which the account fragment uses for its network-error
 * message.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

 class AccountLoginCallback implements ResponseCallback {

    final LoginPresenterImpl presenter;
    final String account;
    final String password;

    AccountLoginCallback(LoginPresenterImpl presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(String json) {
        //解析响应结果
        if (json.indexOf("(") >= 0) {
            // Strips a wrapper such as cb({...}) down to {...} by keeping the text after the first
            // "(" and dropping the final character.
            json = json.substring(json.indexOf("(") + 1, json.length() - 1);
        }

        AccountInfo info = JsonUtil.fromJson(json, AccountInfo.class);

        Logger.logDebug(account, "登陆结果--->" + info.status);

        // A null status also fails this check and takes the else branch.
        if ("1".equals(info.status)) {

            presenter.loginState = 1;

            presenter.doAccountLogin(account, info.guid, password, info.password);
        } else {

            presenter.view.hideLoading();
            presenter.view.showToast(info.info);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

        presenter.view.hideLoading();
        presenter.view.refreshNewMsgBadges();
    }

}
