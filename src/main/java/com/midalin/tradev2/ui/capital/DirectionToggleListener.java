/*
 * Click handler for the direction image on the operation page. Each click flips isDeposit, swaps
 * the image, and then configures the password input and confirm button from the new direction's
 * label at selectedIndex, taken from outLabels for withdrawal and inLabels for deposit.
 * OperationConfirmListener later reads isDeposit to choose the trade category.
 */
package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.R;

class DirectionToggleListener implements View.OnClickListener{
	DirectionToggleListener(CapitalOperationPage page) {
		this.page = page;
	}

	final CapitalOperationPage page;

	@Override
	public void onClick(View v) {
		if (page.isDeposit) {// 从true到false，是取出
			page.directionView.setImageResource(R.drawable.midalin_v2_outcapital);
			page.isDeposit = false;
			// An empty label of the chosen direction disables the password and confirm button.
			if ("".equals(page.outLabels.get(page.selectedIndex))) {
				page.passwordInput.setHint("此银行不支持余额查询");
				page.confirmButton.setClickable(false);
				page.passwordInput.setEnabled(false);
			} else {
				page.confirmButton.setClickable(true);
				page.passwordInput.setEnabled(true);
				page.passwordInput.setHint("请输入密码");
			}
			// An empty label still gets the colon, so the label reads just ":".
			page.labelView.setText((String) page.outLabels.get(page.selectedIndex) + ":");
		} else {
			// 切换为入金
			page.directionView.setImageResource(R.drawable.midalin_v2_incapital);
			page.isDeposit = true;
			if ("".equals(page.inLabels.get(page.selectedIndex))) {
				page.passwordInput.setHint("此银行不支持余额查询");
				page.confirmButton.setClickable(false);
				page.passwordInput.setEnabled(false);
			} else {
				page.confirmButton.setClickable(true);
				page.passwordInput.setEnabled(true);
				page.passwordInput.setHint("请输入密码");
			}
			page.labelView.setText((String) page.inLabels.get(page.selectedIndex) + ":");
		}
	}
}
