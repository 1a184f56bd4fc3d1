/*
 * Handles the third registration step's reply for RegisterPresenter. It follows the same sequence
 * as the second step: unwrap the parenthesized JSON, hide loading, and on status "2" clear the tip
 * and pass info.u on; otherwise show info.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class RegisterStep3Listener implements ResponseCallback {

    final RegisterPresenter ap;

    RegisterStep3Listener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"2"}) becomes {"status":"2"}; text before the first "(" and
            // the final character are removed.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        // The success code is "2", the same as the second step and unlike the first and fourth.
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
