/*
 * Handles the second registration step's reply for RegisterPresenter. It unwraps the parenthesized
 * JSON, hides loading, and on status "2" clears the tip and passes info.u to onVerifySuccess; any
 * other status shows info.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class RegisterStep2Listener implements ResponseCallback {

    final RegisterPresenter ap;

    RegisterStep2Listener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"2","u":"x"}) becomes {"status":"2","u":"x"} after dropping
            // the text up to "(" and the last character.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        // Success here is "2", not "1" as in the first step, so each listener's code has to match
        // its own request.
        if ("2".equals(info.status)) {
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
