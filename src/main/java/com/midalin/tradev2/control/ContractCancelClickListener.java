/*
 * Finishes Main only when its instance exists, so a click after Main is gone does not throw; which
 * button was pressed is ignored.
 */
package com.midalin.tradev2.control;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;

/**
 * 加载账户信息失败对话框的"取消"：无法继续登录，关闭交易主界面。
 */
class ContractCancelClickListener implements DialogInterface.OnClickListener {
    final LoginManager owner;

    ContractCancelClickListener(final LoginManager owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Main.getInstance() != null) {
			Main.getInstance().finish();
		}
	}
}
