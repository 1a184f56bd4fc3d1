/*
 * Handles the server reply to a phone-and-code login request. A reply with status "1" passes the
 * returned guid and password on to doAccountLogin; any other status hides loading and shows the
 * server's info text. A network error hides loading and calls refreshNewMsgBadges.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class PhoneLoginCallback implements ResponseCallback {

    final LoginPresenterImpl presenter;
    final String account;
    final String password;

    PhoneLoginCallback(LoginPresenterImpl presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(String json) {
        //解析响应结果
        if (json.indexOf("(") >= 0) {
            // Keeps the text between the first "(" and the final character, turning cb({...}) into
            // {...}.
            json = json.substring(json.indexOf("(") + 1, json.length() - 1);
        }

        AccountInfo info = JsonUtil.fromJson(json, AccountInfo.class);

        Logger.logDebug(account, "登陆结果--->" + info.status);

        // "1".equals also sends a null status to the else branch.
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
