/*
 * Handles a reset reply for MinePresenter. The reply is unwrapped by JsonUtil.parseParenthesized;
 * status "11" advances with onNextStep, and any other status shows the server's info text.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class ResetStatusListener implements ResponseCallback {

    final MinePresenter ap;

    ResetStatusListener(MinePresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        AccountInfo accountInfo = JsonUtil.parseParenthesized(response);
        ap.view.hideLoading();
        // Only "11" counts as success here; a null status falls to the else branch.
        if ("11".equals(accountInfo.status)) {
            ap.view.onNextStep();
        } else {
            ap.view.showTip(accountInfo.info);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ap.view.hideLoading();
        ap.view.showNetError();
    }
}
