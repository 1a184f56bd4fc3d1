package com.midalin.tradev2.util;

import android.content.DialogInterface;

/**
 * "确定" on the unstable-network prompt: opens the quote line list.
 */
final class SwitchLineConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.dialogBuilder = null;
		CommonUtils.showListDialog();
	}
}
