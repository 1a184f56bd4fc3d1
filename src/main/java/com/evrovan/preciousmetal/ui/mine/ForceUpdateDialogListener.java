/*
 * Reacts to the update dialog that UpdateCheckListener builds when ifForce is "1": only button
 * value 2 starts the update through the SettingActivity, and other values do nothing here.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.customview.ConfirmDialog;

class ForceUpdateDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final UpdateCheckListener parent;

    ForceUpdateDialogListener(UpdateCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == 2) {
            parent.activity.startUpdate();
        }
    }
}
