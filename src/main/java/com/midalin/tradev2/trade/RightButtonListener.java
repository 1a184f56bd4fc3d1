/*
 * Handles the top-right image button of the trade view by asking the trade request manager to send
 * a login packet with argument 11.
 */
package com.midalin.tradev2.trade;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class RightButtonListener implements View.OnClickListener {
    final TradePanel panel;

    RightButtonListener(TradePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        TradeRequestManager.getInstance().sendLoginPacket(11);

    }

}
