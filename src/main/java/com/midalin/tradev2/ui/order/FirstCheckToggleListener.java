package com.midalin.tradev2.ui.order;

import android.view.View;

class FirstCheckToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    FirstCheckToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Flips confirmBeforeOrder and mirrors it onto firstCheck. While true, OrderSubmitListener2
     * asks for confirmation before placing.
     */
    public void onClick(View view) {
        if(this.owner.confirmBeforeOrder) {
            this.owner.confirmBeforeOrder = false;
            this.owner.firstCheck.setChecked(false);
            return;
        }

        this.owner.confirmBeforeOrder = true;
        this.owner.firstCheck.setChecked(true);
    }
}
