/*
 * Flips the panel's confirmChecked flag on each tap of the confirm row and sets confirmCheck to
 * match, so the flag and the box always agree.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

class ConfirmToggleListener2 implements View.OnClickListener {

    final TradeOrderPanel panel;

    ConfirmToggleListener2(TradeOrderPanel owner) {
        super();
        panel = owner;
    }

    public void onClick(View view) {
        if (panel.confirmChecked) {
            panel.confirmChecked = false;
            panel.confirmCheck.setChecked(false);
        } else {
            panel.confirmChecked = true;
            panel.confirmCheck.setChecked(true);
        }
    }
}
