/*
 * Positive-button handler for the order confirmation dialog. It closes the dialog first, then
 * places the order through the owning panel's submitBuild.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class OrderDialogConfirmListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener2 owner;

    OrderDialogConfirmListener(OrderSubmitListener2 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.owner.submitBuild();
    }
}
