package com.midalin.tradev2.util;

import android.content.DialogInterface;

/**
 * "取消" on the unstable-network prompt: the prompt may show again later.
 */
final class SwitchLineCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.dialogBuilder = null;
	}
}
