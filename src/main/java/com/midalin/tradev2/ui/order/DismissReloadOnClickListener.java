package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then refreshes the host's owner view.
 */
class DismissReloadOnClickListener implements android.content.DialogInterface.OnClickListener {

    final OrderDialogHost host;

    DismissReloadOnClickListener(OrderDialogHost owner) {
        super();
        host = owner;
    }

    /**
     * Dismiss happens before the refresh.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.owner.refresh();
    }
}
