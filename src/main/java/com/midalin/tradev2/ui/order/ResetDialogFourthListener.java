/*
 * On a dialog button click, it dismisses the dialog first and then calls submitStop on the owning
 * OrderSubmitListener3's panel.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogFourthListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogFourthListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
