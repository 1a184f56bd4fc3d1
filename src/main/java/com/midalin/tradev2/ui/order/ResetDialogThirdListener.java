/*
 * When the dialog button is clicked, it dismisses the dialog and then runs submitStop on the
 * owning listener's panel.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogThirdListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogThirdListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
