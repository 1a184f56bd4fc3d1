/*
 * Negative-button handler of the logout dialog built in MoreItemClickListener; it only dismisses
 * the dialog and does not log out.
 */
package com.midalin.tradev2.notice;

import android.content.DialogInterface;

class CancelLogoutListener implements DialogInterface.OnClickListener {
	final MoreItemClickListener owner;

	CancelLogoutListener(MoreItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

}
