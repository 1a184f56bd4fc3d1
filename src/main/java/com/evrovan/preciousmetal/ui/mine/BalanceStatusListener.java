/*
 * Turns a balance-status reply into a view action for MinePresenter. Status "1" calls
 * onCheckSuccess, any other status shows the server's info text as a tip, and a network failure
 * shows a net error.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class BalanceStatusListener implements ResponseCallback {

    final MinePresenter ap;

    BalanceStatusListener(MinePresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        AccountInfo accountInfo = JsonUtil.parseParenthesized(response);
        ap.view.hideLoading();
        // The literal comes first in equals, so a null status falls to the else branch instead of
        // throwing.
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
