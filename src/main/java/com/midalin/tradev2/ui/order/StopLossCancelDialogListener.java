/*
 * Negative-button handler for the stop-loss cancel prompt; it cancels the dialog and does nothing
 * with its parent listener.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

class StopLossCancelDialogListener implements DialogInterface.OnClickListener
{
	final StopLossCancelListener parent;

	StopLossCancelDialogListener(StopLossCancelListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
