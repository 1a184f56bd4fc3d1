/*
 * Dialog button handler: closes the confirmation dialog first, then asks the panel reached through
 * the outer submit listener to submit the order.
 */
package com.midalin.tradev2.ui.order;

/** Submits the order once the confirmation dialog is accepted. */
class OrderConfirmFirstListener
        implements android.content.DialogInterface.OnClickListener {
    final TotalDropSubmitListener outer;

    OrderConfirmFirstListener(TotalDropSubmitListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.panel.submitOrder();
    }
}
