/*
 * Handles a registration check reply for RegisterPresenter. It unwraps the parenthesized JSON,
 * hides loading, and calls onCheckSuccess when the status is "1"; any other status shows the
 * server's info text.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class RegisterStepCheckListener implements ResponseCallback {

    final RegisterPresenter ap;

    RegisterStepCheckListener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            // Example: cb({"status":"1"}) becomes {"status":"1"} once the prefix through "(" and
            // the final character are cut.
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
        }
        ap.view.hideLoading();
        AccountInfo info = JsonUtil.fromJson(jasonValue, AccountInfo.class);
        if ("1".equals(info.status)) {
            // Unlike the step listeners, success does not clear the tip first, so an earlier
            // message stays on screen.
            ap.view.onCheckSuccess();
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
