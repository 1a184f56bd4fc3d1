package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogFifthListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogFifthListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    /**
     * Dismisses the dialog, then calls submitStop on the panel of the owning listener.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
