package com.midalin.tradev2.util;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the line login/register dialog: closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {

	final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
