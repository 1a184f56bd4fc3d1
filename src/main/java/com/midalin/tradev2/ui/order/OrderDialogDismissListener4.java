/*
 * Confirm-button handler for the dialog OrderClickListener2 opens when only reverse-build is
 * enabled: dismisses the dialog, then submits through TotalDropPage.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class OrderDialogDismissListener4 implements DialogInterface.OnClickListener {
	final OrderClickListener2 owner;

	OrderDialogDismissListener4(OrderClickListener2 orderclicklistener) {
		super();
		owner = orderclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.submitOrder();
	}

}
