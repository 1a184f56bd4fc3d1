package com.midalin.tradev2.ui.order;

import android.view.View;

class SecondCheckToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    SecondCheckToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Flips secondConfirmed, then sets secondConfirmCheck to match, so the box follows the flag.
     */
    public void onClick(View view) {
        if(this.owner.secondConfirmed) {
            this.owner.secondConfirmed = false;
            this.owner.secondConfirmCheck.setChecked(false);
            return;
        }

        this.owner.secondConfirmed = true;
        this.owner.secondConfirmCheck.setChecked(true);
    }
}
