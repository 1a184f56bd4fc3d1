/*
 * Positive-button handler of the logout confirmation dialog. It dismisses the dialog first and
 * then calls LoginManager.logout.
 */
package com.midalin.tradev2.notice;

import android.content.DialogInterface;

import com.midalin.tradev2.control.LoginManager;

class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	final MoreItemClickListener owner;

	ConfirmLogoutListener(MoreItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		LoginManager.getInstance().logout();
	}

}
