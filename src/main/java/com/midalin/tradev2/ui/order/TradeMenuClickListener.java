/*
 * When the panel's top-right control is tapped, sends TradeRequestManager's login packet with code
 * 13; no panel state is changed.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TradeMenuClickListener implements View.OnClickListener {

    final TradeOrderPanel panel;

    TradeMenuClickListener(TradeOrderPanel owner) {
        super();
        panel = owner;
    }

    public void onClick(View view) {
        TradeRequestManager.getInstance().sendLoginPacket(13);
    }
}
