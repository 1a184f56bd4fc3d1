package com.midalin.tradev2.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the loading dialog of the version (1) and login (0) requests: closes the dialog.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

	final AlertDialog dialog;

	BackKeyListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
