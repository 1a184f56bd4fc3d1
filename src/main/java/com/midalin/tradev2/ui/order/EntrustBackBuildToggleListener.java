/*
 * Toggles the reverse-build option on EntrustPage, keeping reverseEnabled, its checkbox, the
 * quantity field and the soft keyboard in step.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

class EntrustBackBuildToggleListener implements View.OnClickListener {
    final EntrustPage page;

    EntrustBackBuildToggleListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (page.reverseEnabled) {
            // Turning off hides and empties the field and closes the keyboard. Turning on shows
            // and focuses the field and opens the keyboard.
            page.reverseEnabled = false;
            page.reverseCheck.setChecked(false);
            page.reverseInput.setVisibility(View.INVISIBLE);
            page.reverseInput.setText(null);
            Main.getInstance().closeInput();
        } else {
            page.reverseEnabled = true;
            page.reverseCheck.setChecked(true);
            page.reverseInput.setVisibility(View.VISIBLE);
            page.reverseInput.requestFocus();
            Main.getInstance().openInput();
        }
    }
}
