/*
 * Confirm-dialog listener that forwards a confirmation to the activity's presenter, passing the
 * activity's simple class name as the tag and the current user's ID.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.customview.ConfirmDialog;

class AccountMangerListener implements ConfirmDialog.ConfirmDialogListener {

    final AccountMangerActivity activity;

    AccountMangerListener(AccountMangerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onButtonClick(int which) {
        // Only button 2 (OK) calls onConfirm; cancel is ignored.
        if (which == 2) {
            activity.presenter.onConfirm(AccountMangerActivity.class.getSimpleName(), activity.user.ID);
        }
    }
}
