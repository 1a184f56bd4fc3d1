/*
 * Dialog button handler: it closes the dialog, then asks the panel held by the owning
 * OrderSubmitListener3 to run submitStop.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogFirstListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogFirstListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
