package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then sends the order of the host's page.
 */
class DismissRefreshOnClickListener implements android.content.DialogInterface.OnClickListener {

    final OrderSubmitListener host;

    DismissRefreshOnClickListener(OrderSubmitListener owner) {
        super();
        host = owner;
    }

    /**
     * Dismiss happens before the order is sent.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.page.submitOrder();
    }
}
