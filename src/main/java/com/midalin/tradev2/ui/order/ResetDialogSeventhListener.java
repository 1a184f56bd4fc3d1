/*
 * Closes the dialog when its button is pressed, then triggers submitStop on the panel referenced
 * by the owning OrderSubmitListener3.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogSeventhListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogSeventhListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
