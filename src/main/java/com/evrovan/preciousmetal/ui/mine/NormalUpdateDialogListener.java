/*
 * Reacts to the update dialog that UpdateCheckListener builds when ifForce is not "1"; button
 * value 2 starts the update, and any other value does nothing here.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.customview.ConfirmDialog;

class NormalUpdateDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final UpdateCheckListener parent;

    NormalUpdateDialogListener(UpdateCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == 2) {
            parent.activity.startUpdate();
        }
    }
}
