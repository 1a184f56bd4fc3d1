package com.midalin.tradev2.ui.capital;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Bank chosen on the deposit and withdrawal page: shows that bank's password label for the
 * current direction and its transfer hours. An empty label disables the password and confirm
 * button, as DirectionToggleListener does.
 */
class CapitalBankSelectListener implements AdapterView.OnItemSelectedListener {
	CapitalBankSelectListener(CapitalOperationPage page) {
		this.page = page;
	}

	final CapitalOperationPage page;

	@Override
	public void onItemSelected(AdapterView parent, View view, int index, long id) {
		page.selectedIndex = index;
		ArrayList labels = page.isDeposit ? page.inLabels : page.outLabels;
		page.amountInput.setText("");
		page.passwordInput.setText("");
		if ("".equals(labels.get(index))) {
			page.passwordInput.setHint("此银行不支持余额查询");
			page.confirmButton.setClickable(false);
			page.passwordInput.setEnabled(false);
		} else {
			page.confirmButton.setClickable(true);
			page.passwordInput.setEnabled(true);
			page.passwordInput.setHint("请输入密码");
		}
		page.labelView.setText((String) labels.get(index) + ":");
		page.visibleTimeView.setText((CharSequence) page.bankNotes.get(index));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
