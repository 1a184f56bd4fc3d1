/*
 * Toggles whether OrderSubmitListener asks for confirmation before submitting, keeping
 * confirmEnabled and its checkbox in step.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

class EntrustConfirmToggleListener implements View.OnClickListener {
    final EntrustPage page;

    EntrustConfirmToggleListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (page.confirmEnabled) {
            page.confirmEnabled = false;
            page.confirmCheck.setChecked(false);
        } else {
            page.confirmEnabled = true;
            page.confirmCheck.setChecked(true);
        }
    }
}
