/*
 * When run, this Runnable dismisses the fragment's dialog, and does nothing if no dialog is set.
 */
package com.evrovan.preciousmetal.ui.mine;

/**
 * Description: 关闭对话框
 */

class DismissDialogRunnable implements Runnable{

    PhoneLoginFragment fragment;

    DismissDialogRunnable(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.dialog != null){
            fragment.dialog.dismiss();
        }
    }

}
