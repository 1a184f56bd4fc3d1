package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Confirm of the fund password change: old, new and repeated password, each of 6 characters;
 * sends updatecapitalpassworld (request code 76). The reply clears the fields.
 */
class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(UpdatePasswordPage page) {
		this.page = page;
	}

	final UpdatePasswordPage page;

	@Override
	public void onClick(View v) {
		String oldPw = page.oldPwInput.getText().toString();
		String newPw = page.newPwInput.getText().toString();
		String again = page.confirmPwInput.getText().toString();
		if ("".equals(oldPw) || "".equals(newPw) || "".equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "请输入密码");
		} else if (oldPw.length() != 6 || newPw.length() != 6) {
			CommonUtils.showAlert(Main.getInstance(), "密码长度只能为6位");
		} else if (!newPw.equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "两次输入的新密码不一致");
		} else {
			CapitalManager.getInstance().updateCapitalPassword(new String[] { oldPw, newPw }, 76);
		}
	}
}
