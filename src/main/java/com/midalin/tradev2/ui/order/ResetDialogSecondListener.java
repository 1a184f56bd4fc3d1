package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ResetDialogSecondListener implements DialogInterface.OnClickListener {
    final OrderSubmitListener3 owner;

    ResetDialogSecondListener(OrderSubmitListener3 listener) {
        super();
        this.owner = listener;
    }

    /**
     * Closes the dialog, then calls submitStop on the panel held by the owning listener.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.panel.submitStop();
    }
}
