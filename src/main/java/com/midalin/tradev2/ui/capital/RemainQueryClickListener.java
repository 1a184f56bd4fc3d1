/*
 * Query handler for the balance page. It returns at once when there are no accounts. Otherwise it
 * reads the selected account and the password, then clears the field and hides the old balance
 * before validating, so a rejected attempt also leaves the field empty. Only a 6-character
 * password reaches CapitalManager.queryBankRemainCapital, after which the keyboard is closed.
 */
package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

class RemainQueryClickListener implements View.OnClickListener {
	RemainQueryClickListener(RemainderQueryPage page) {
		this.page = page;
	}

	final RemainderQueryPage page;

	@Override
	public void onClick(View v) {
		if (page.accounts.isEmpty()) {
			return;
		}
		String[] arr = new String[2];
		arr[0] = (String) page.accounts.get(page.selectedIndex);
		arr[1] = page.passwordInput.getText().toString();
		page.passwordInput.setText("");
		page.remainView.setVisibility(View.GONE);
		if ("".equals(arr[1])) {
			CommonUtils.showAlert(Main.getInstance(), "请输入密码");
		} else if (arr[1].length() != 6) {
			CommonUtils.showAlert(Main.getInstance(), "密码长度只能为6位");
		} else {
			CapitalManager.getInstance().queryBankRemainCapital(arr, 75);
			Main.getInstance().closeInput();
		}
	}
}
