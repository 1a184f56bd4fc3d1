/*
 * Flips the panel's isSubmitting flag on each click and sets confirmCheckBox to the new value, so
 * the flag and the check mark always agree.
 */
package com.midalin.tradev2.ui.order;

/** 确认 checkbox */
class ConfirmToggleListener3 implements android.view.View.OnClickListener {
    final TotalDropView panel;

    ConfirmToggleListener3(TotalDropView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(android.view.View v) {
        if (panel.isSubmitting) {
            panel.isSubmitting = false;
            panel.confirmCheckBox.setChecked(false);
        } else {
            panel.isSubmitting = true;
            panel.confirmCheckBox.setChecked(true);
        }
    }
}
