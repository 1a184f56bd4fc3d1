package com.midalin.tradev2.ui.order;

import android.view.View;

class SecondCheckToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    SecondCheckToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Flips secondChecked, then sets secondCheck to match, so the box follows the flag.
     */
    public void onClick(View view) {
        if(this.owner.secondChecked) {
            this.owner.secondChecked = false;
            this.owner.secondCheck.setChecked(false);
            return;
        }

        this.owner.secondChecked = true;
        this.owner.secondCheck.setChecked(true);
    }
}
