package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class OrderDialogConfirmAltListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener2 owner;

    OrderDialogConfirmAltListener(OrderSubmitListener2 listener) {
        super();
        this.owner = listener;
    }

    /**
     * Same steps as the other confirm listener: dismiss, then submitBuild on the owning panel.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.owner.submitBuild();
    }
}
