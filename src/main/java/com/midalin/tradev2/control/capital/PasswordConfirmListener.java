/*
 * Responds the same way to any button: it makes a single MoreNavigator.navigate call with type 0
 * and false as the second argument.
 */
package com.midalin.tradev2.control.capital;

import android.content.DialogInterface;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * "密码设置成功"对话框的确定：离开首次设置资金密码页，回到资金菜单。
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final CapitalManager manager;

	PasswordConfirmListener(CapitalManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
