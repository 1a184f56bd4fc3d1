/*
 * Handles the registration reply for RegisterPresenter. It unwraps the parenthesized JSON, hides
 * the loading view, parses AccountInfo and maps its status to a reaction: "111" clears the tip and
 * reports success with an empty value, "-41" and "-42" show fixed messages for an already
 * registered phone number or email, and any other status shows the server's info.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

/**
 * 注册监听器
 */
class RegisterResultListener implements ResponseCallback  {

    final RegisterPresenter ap;

    RegisterResultListener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"-41"}) starts after the "(" and, through the length()-1 end
            // index, drops the final character, leaving {"status":"-41"}.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        if ("111".equals(info.status)) {
            // An empty tip clears any earlier message before success is reported.
            ap.view.showTip("");
            ap.view.onVerifySuccess("");
        } else if ("-41".equals(info.status)) {
            ap.view.showTip("手机号已经存在");
        } else if ("-42".equals(info.status)) {
            ap.view.showTip("邮箱地址已经注册");
        } else {
            ap.view.showTip(info.info);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ap.view.hideLoading();
        ap.view.showNetError();
    }
}
