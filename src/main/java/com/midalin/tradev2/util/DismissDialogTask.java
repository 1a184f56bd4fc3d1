package com.midalin.tradev2.util;

import android.app.AlertDialog;

import java.util.TimerTask;

/**
 * Closes the timed progress dialog when its delay has run out.
 */
final class DismissDialogTask extends TimerTask {

	final AlertDialog dialog;

	DismissDialogTask(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
