/*
 * Button handler that dismisses its dialog before calling submitStop on the panel that the owning
 * OrderSubmitListener3 holds.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogSixthListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogSixthListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
