/*
 * Clicking calls TradeRequestManager.requestHoldPos with the fixed arguments 1 and 0xE0.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class RightTabClickListener implements View.OnClickListener {
    final AccountInfo accountInfo;

    RightTabClickListener(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void onClick(View v) {
        TradeRequestManager.getInstance().requestHoldPos(1, 0x000000E0);
    }
}
