/*
 * Negative-button handler for the stop-profit cancel prompt; it only cancels the dialog and never
 * reads its parent.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final StopProfitCancelListener parent;

	CancelDialogListener(StopProfitCancelListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
