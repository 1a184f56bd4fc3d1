/*
 * Checks the three entries of one click in a fixed order and, only when all pass, sends the change
 * and empties the fields.
 */
package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.EditText;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Confirm button of the password page. Checks the fields of the panel showing (login password
 * "0" or phone password "1") and sends updateapppwd with request code 90.
 */
class PasswordConfirmListener implements View.OnClickListener {
	final PasswordUpdatePage page;

	PasswordConfirmListener(PasswordUpdatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// passwordMode picks the login fields when true and the phone fields when false; the same
		// flag becomes the type code below, so the fields read and the type sent always agree.
		EditText oldView = page.passwordMode ? page.oldPwView : page.oldPhonePwView;
		EditText newView = page.passwordMode ? page.newPwView : page.newPhonePwView;
		EditText againView = page.passwordMode ? page.newPwAgainView : page.newPhonePwAgainView;
		String oldPw = oldView.getText().toString();
		String newPw = newView.getText().toString();
		String again = againView.getText().toString();
		// Only the first failing check is shown: old "a", new "b", repeat "c" reports the
		// mismatch, and a new password equal to the old one is caught only after both new entries
		// match.
		if ("".equals(oldPw)) {
			CommonUtils.showAlert(Main.getInstance(), "请输入旧密码");
		} else if ("".equals(newPw)) {
			CommonUtils.showAlert(Main.getInstance(), "请输入新密码");
		} else if ("".equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "请重复输入新密码");
		} else if (!newPw.equals(again)) {
			CommonUtils.showAlert(Main.getInstance(), "两次输入的新密码不一致");
		} else if (newPw.equals(oldPw)) {
			CommonUtils.showAlert(Main.getInstance(), "请输入与旧密码不同的新密码");
		} else {
			String[] params = { page.passwordMode ? "0" : "1", oldPw, newPw };
			CapitalManager.getInstance().updateAppPassword(params, 90);
			// Clearing does not wait on any result of the call, so a rejected change must be typed
			// again.
			oldView.setText("");
			newView.setText("");
			againView.setText("");
		}
	}
}
