/*
 * Clicking the top-right view sends a login packet through TradeRequestManager with the fixed
 * argument 0x0000000B.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class LoginRequestListener implements View.OnClickListener {
    final EntrustPage page;

    LoginRequestListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        TradeRequestManager.getInstance().sendLoginPacket(0x0000000B);
    }
}
