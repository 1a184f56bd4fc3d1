package com.midalin.tradev2.util;

import android.content.DialogInterface;

/**
 * "取消" after a failed line switch: keeps the current line.
 */
final class LinkCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
