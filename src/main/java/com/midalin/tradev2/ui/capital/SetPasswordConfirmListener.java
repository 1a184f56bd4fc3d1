package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Confirm of the first fund password: both entries must match and be 6 characters; sends
 * updatecapitalpassworld with an empty old password (request code 79).
 */
class SetPasswordConfirmListener implements View.OnClickListener {
	SetPasswordConfirmListener(FirstSetCapitalPasswordPage page) {
		this.page = page;
	}

	final FirstSetCapitalPasswordPage page;

	@Override
	public void onClick(View v) {
		String newPw = page.newPwView.getText().toString();
		String again = page.newPwAgainView.getText().toString();
		if ("".equals(newPw) || "".equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "请输入密码");
		} else if (newPw.length() != 6) {
			CommonUtils.showAlert(Main.getInstance(), "密码长度只能为6位");
		} else if (!newPw.equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "两次输入的密码不一致");
		} else {
			CapitalManager.getInstance().updateCapitalPassword(new String[] { "", newPw }, 79);
			page.newPwView.setText("");
			page.newPwAgainView.setText("");
		}
	}
}
