/*
 * Each click asks the shared TradeRequestManager to send a login packet with argument 11; the
 * clicked view is not read.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TradeActionListener implements View.OnClickListener {
    final OrderPanel owner;

    TradeActionListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    public void onClick(View view) {
        TradeRequestManager.getInstance().sendLoginPacket(11);
    }
}
