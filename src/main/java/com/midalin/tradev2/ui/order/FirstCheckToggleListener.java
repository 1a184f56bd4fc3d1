package com.midalin.tradev2.ui.order;

import android.view.View;

class FirstCheckToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    FirstCheckToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Flips firstConfirmed and mirrors it onto firstConfirmCheck. While true, OrderSubmitListener2
     * asks for confirmation before placing.
     */
    public void onClick(View view) {
        if(this.owner.firstConfirmed) {
            this.owner.firstConfirmed = false;
            this.owner.firstConfirmCheck.setChecked(false);
            return;
        }

        this.owner.firstConfirmed = true;
        this.owner.firstConfirmCheck.setChecked(true);
    }
}
