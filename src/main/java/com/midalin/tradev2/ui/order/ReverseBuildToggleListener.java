/*
 * Toggles the panel's backBuildEnabled flag on each click, keeping its checkbox, the amount field
 * and the soft keyboard in step with it.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

/** 反手建仓 switch */
class ReverseBuildToggleListener implements android.view.View.OnClickListener {
    final TotalDropView panel;

    ReverseBuildToggleListener(TotalDropView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(android.view.View v) {
        if (panel.backBuildEnabled) {
            panel.backBuildEnabled = false;
            panel.backBuildCheckBox.setChecked(false);
            // Switching off hides the field and resets its text to "0", so no earlier amount stays
            // behind, then closes the keyboard.
            panel.backBuildEdit.setVisibility(View.INVISIBLE);
            panel.backBuildEdit.setText("0");
            Main.getInstance().closeInput();
        } else {
            panel.backBuildEnabled = true;
            panel.backBuildCheckBox.setChecked(true);
            panel.backBuildEdit.setVisibility(View.VISIBLE);
            // Focus goes to the field before openInput, so typing lands in it.
            panel.backBuildEdit.requestFocus();
            Main.getInstance().openInput();
        }
    }
}
