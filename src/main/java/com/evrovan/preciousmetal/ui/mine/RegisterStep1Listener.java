/*
 * Processes the reply to the first registration step for RegisterPresenter. It unwraps the
 * parenthesized JSON, hides the loading view, and either clears the tip and advances with
 * onNextStep when the status is "1" or shows the server's info text.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class RegisterStep1Listener implements ResponseCallback {

    final RegisterPresenter ap;

    RegisterStep1Listener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"1"}) becomes {"status":"1"}; the substring begins after the
            // first "(" and stops one character before the end.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        if ("1".equals(info.status)) {
            // Clearing the tip first removes any earlier error before the next step appears.
            ap.view.showTip("");
            ap.view.onNextStep();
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
