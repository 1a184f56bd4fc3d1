/*
 * Confirm handler for the operation page. It drops rapid repeat clicks, builds a four-element
 * request of category, bank id, amount and password, and then checks amount and password in a
 * fixed order. Each failed check shows one alert and stops. Only when every check passes does a
 * confirmation dialog appear, and its positive button hands the array to TransferConfirmListener.
 */
package com.midalin.tradev2.ui.capital;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.util.CommonUtils;

class OperationConfirmListener implements View.OnClickListener{
	OperationConfirmListener(CapitalOperationPage page) {
		this.page = page;
	}

	final CapitalOperationPage page;

	@Override
	public void onClick(View v) {
		long curentTime = System.currentTimeMillis();
		// Example: after a click accepted at 1000 ms, a click at 1350 is ignored and one at 1401
		// is accepted, becoming the new reference time.
		if (curentTime - CapitalOperationPage.lastClickTime <= 400) {// 内部的阻塞。
			return;
		}
		CapitalOperationPage.lastClickTime = curentTime;
		// 交易类型：I 入金，O 出金
		String tradeCategory = "";
		String categoryname = "";
		if (page.isDeposit) {
			tradeCategory = "I";
			categoryname = "入金";
		} else {
			tradeCategory = "O";
			categoryname = "出金";
		}
		String[] arr = new String[4];
		// 0 tradeCategory， 1 bankid ， 2 amount 3 password
		arr[0] = tradeCategory;
		// accounts must have an entry at selectedIndex, otherwise get throws before any alert is
		// shown.
		arr[1] = (String) page.accounts.get(page.selectedIndex);
		arr[2] = page.amountInput.getText().toString();
		arr[3] = page.passwordInput.getText().toString();
		if (!CommonUtils.isValidNumber(arr[2])) {
			CommonUtils.showAlert(Main.getInstance(), "请输入正确的数字金额");
		} else {
			// Checks run as: valid number, non-empty, non-zero, password present, at most two
			// decimals, password of exactly 6 characters. For example "12.345" passes as a number
			// but fails the decimal check, and "0.00" parses to 0 and is rejected.
			if ("".equals(arr[2])) {
				CommonUtils.showAlert(Main.getInstance(), "请输入金额");
			} else if (Double.valueOf(arr[2]) == 0) {
				CommonUtils.showAlert(Main.getInstance(), "请输入正确的数字金额");
			} else {
				if ("".equals(arr[3])) {
					CommonUtils.showAlert(Main.getInstance(), "请输入密码");
				} else if (!CommonUtils.isValidNumber(arr[2])) {
					CommonUtils.showAlert(Main.getInstance(), "请输入正确的数字金额");
				} else if (!CommonUtils.isLessOrEqualDecimal(arr[2], "2")) {
					CommonUtils.showAlert(Main.getInstance(), "金额最多输入两位小数");
				} else if (page.passwordInput.getText().toString().length() != 6) {
					CommonUtils.showAlert(Main.getInstance(), "密码长度只能为6位");
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("转账类型: ").append(categoryname).append("\n");
					sb.append("转账金额: \uffe5").append(arr[2]);
					// The negative button has no listener, so cancel just closes the dialog.
					new AlertDialog.Builder(Main.getInstance()).setTitle(R.string.midalin_v2_alert).setMessage(sb.toString())
							.setPositiveButton(R.string.midalin_v2_confirm, new TransferConfirmListener(this, arr))
							.setNegativeButton(R.string.midalin_v2_cancel, null).show();
				}
			}
		}
	}

}
