/*
 * Handles the fourth registration step's reply for RegisterPresenter. It unwraps the parenthesized
 * JSON, hides loading, and on status "1" clears the tip and passes info.u to onVerifySuccess; any
 * other status shows the server's info.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class RegisterStep4Listener implements ResponseCallback {

    final RegisterPresenter ap;

    RegisterStep4Listener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"1","u":"x"}) becomes {"status":"1","u":"x"}; the end index
            // length()-1 removes the trailing character.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        // Success is "1" here, while the second and third steps expect "2".
        if ("1".equals(info.status)) {
            ap.view.showTip("");
            ap.view.onVerifySuccess(info.u);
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
