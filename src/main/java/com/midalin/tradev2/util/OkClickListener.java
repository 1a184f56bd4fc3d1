package com.midalin.tradev2.util;

import android.content.DialogInterface;

/**
 * OK button of the plain alert: lets the next order dialog open again.
 */
final class OkClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.dialogReady = true;
	}
}
