/*
 * Spinner selection handler for the balance query page. It stores the chosen index in the page,
 * then uses that bank's entry in page.labels to configure the controls: an empty label hides the
 * time row, disables the password input and makes the query button unclickable, and any other
 * label restores them.
 */
package com.midalin.tradev2.ui.capital;

import android.view.View;
import android.widget.AdapterView;

class BankSelectListener implements AdapterView.OnItemSelectedListener{
	BankSelectListener(RemainderQueryPage page) {
		this.page = page;
	}
	final RemainderQueryPage page;

	@Override
	public void onItemSelected(AdapterView parent, View view, int index, long id) {// 初始时默认 ，view是 显示界面，index是显示索引
		// Stored first because RemainQueryClickListener reads page.selectedIndex to pick the
		// account.
		page.selectedIndex = index;
		if ("".equals(page.labels.get(page.selectedIndex))) {
			page.timeLayout.setVisibility(View.GONE);
			page.passwordInput.setText("");
			page.passwordInput.setHint("此银行不支持余额查询");
			page.passwordInput.setEnabled(false);
			page.queryButton.setClickable(false);
			page.labelView.setText("");
		} else {// 显示原有的界面即可, 密码，和 查询按钮。
			page.timeLayout.setVisibility(View.VISIBLE);
			page.passwordInput.setText("");
			page.passwordInput.setHint("请输入密码");
			page.queryButton.setClickable(true);
			page.passwordInput.setEnabled(true);
			page.labelView.setText((String) page.labels.get(index) + ":");
		}
		// Runs for both branches, so visibleTimes needs an entry at every spinner index; the
		// balance text is hidden because it belonged to the previous bank.
		page.visibleTimeView.setText((CharSequence) page.visibleTimes.get(index));
		page.remainView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
