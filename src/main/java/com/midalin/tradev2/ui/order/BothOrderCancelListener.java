/*
 * Closes the confirmation dialog for a buy order with both stops open, then submits it through the
 * owning panel.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

/**
 * Registered as the dialog's positive button by StopOrderClickListener.
 */
class BothOrderCancelListener implements DialogInterface.OnClickListener {

	final StopOrderClickListener parent;
	
	BothOrderCancelListener(StopOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.panel.submitOrder();
	}
}
