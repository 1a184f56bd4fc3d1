/*
 * Closes the confirmation dialog for a sell order with only stop-win open, then submits the order
 * through the owning panel.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class ProfitOrderDismissListener implements DialogInterface.OnClickListener {

	final StopOrderClickListener parent;
	
	ProfitOrderDismissListener(StopOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.panel.submitOrder();
	}
}
