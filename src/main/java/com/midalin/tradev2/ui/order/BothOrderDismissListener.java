/*
 * Closes the confirmation dialog for a sell order with both stops open, then submits it through
 * the owning panel.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class BothOrderDismissListener implements DialogInterface.OnClickListener {

	final StopOrderClickListener parent;
	
	BothOrderDismissListener(StopOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.panel.submitOrder();
	}
}
