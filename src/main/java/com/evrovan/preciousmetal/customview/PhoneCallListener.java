/*
 * Confirm-dialog callback that dials the stored number through PhoneUtil.call when the reported
 * button value is 2; every other value is ignored.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;

import com.evrovan.preciousmetal.util.PhoneUtil;

class PhoneCallListener implements ConfirmDialog.ConfirmDialogListener {
    final PhoneOrderDialogFragment fragment;
    final Context context;
    final String phoneNumber;

    PhoneCallListener(PhoneOrderDialogFragment fragment, Context context, String phoneNumber) {
        this.fragment = fragment;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == 2) {
            PhoneUtil.call(context, phoneNumber);
        }
    }
}
