package com.midalin.tradev2.util;

import android.content.DialogInterface;

/**
 * "重试" after a failed line switch: opens the quote line list to pick a line again.
 */
final class LinkRetryListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.showListDialog();
	}
}
