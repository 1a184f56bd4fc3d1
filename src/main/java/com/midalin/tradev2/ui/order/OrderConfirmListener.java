/*
 * Positive button of the confirmation dialog: it dismisses the dialog, then calls submitOrder on
 * the page held by the OrderSubmitListener that built it.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class OrderConfirmListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener listener;

    OrderConfirmListener(OrderSubmitListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        listener.page.submitOrder();
    }
}
