package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.customview.ConfirmDialog;

class AccountMangerListener implements ConfirmDialog.ConfirmDialogListener {

    final AccountMangerActivity activity;

    AccountMangerListener(AccountMangerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onMenuSelected(int menuId) {
        // Only menu id 2 calls onConfirm; every other menu id is ignored.
        if (menuId == 2) {
            activity.presenter.onConfirm(AccountMangerActivity.class.getSimpleName(), activity.user.ID);
        }
    }
}
