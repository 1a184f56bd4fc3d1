/*
 * Turns a pay-status reply into a view action for MinePresenter. The reply is unwrapped by
 * JsonUtil.parseParenthesized, status "1" calls onCheckSuccess, and anything else shows the
 * server's info text.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class PayStatusListener implements ResponseCallback{
    final MinePresenter ap;

    PayStatusListener(MinePresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        AccountInfo accountInfo = JsonUtil.parseParenthesized(response);
        ap.view.hideLoading();
        // With the literal as receiver, a null status counts as failure instead of throwing.
        if ("1".equals(accountInfo.status)) {
            ap.view.onCheckSuccess();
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
