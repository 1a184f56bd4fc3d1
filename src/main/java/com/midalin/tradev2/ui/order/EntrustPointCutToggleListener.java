/*
 * Toggles the maximum-cut option on EntrustPage, keeping cutEnabled, its checkbox, the cut field
 * and the soft keyboard in step.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

class EntrustPointCutToggleListener implements View.OnClickListener {
    final EntrustPage page;

    EntrustPointCutToggleListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (page.cutEnabled) {
            page.cutEnabled = false;
            page.pointCheck.setChecked(false);
            page.cutsInput.setVisibility(View.INVISIBLE);
            page.cutsInput.setText(null);
            Main.getInstance().closeInput();
        } else {
            // Turning on refills the field with page.defaultCut, so it starts at the commodity's
            // default. Turning off hides and empties the field.
            page.cutEnabled = true;
            page.pointCheck.setChecked(true);
            page.cutsInput.setVisibility(View.VISIBLE);
            page.cutsInput.requestFocus();
            page.cutsInput.setText(page.defaultCut);
            Main.getInstance().openInput();
        }
    }
}
