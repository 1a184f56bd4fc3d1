/*
 * Validates the close-position order form held by a TotalDropPage, then places the order either at
 * once or after a confirmation dialog. Checks run in a fixed order: account state, the buy or sell
 * permission for the commodity, quantity, then the point-spread and reverse-build fields when
 * those options are enabled. The first failure shows an alert and stops. Each of the four enable
 * combinations parses and range-checks its fields into owner.limitLow and owner.limitHigh. It then
 * calls submitOrder directly or, when isConfirmed is set, through a dialog listener. Dialog
 * opening is throttled by the shared TotalDropPage.lastQueryTime.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class OrderClickListener2 implements View.OnClickListener {
	final TotalDropPage owner;

	OrderClickListener2(TotalDropPage totaldroppage) {
		super();
		owner = totaldroppage;
	}

	@Override
	public void onClick(View view) {
		// verify fields' values
		double add_low = Double.valueOf(((ArrayList<String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().commodityInfo.get(owner.metalCode)).get(17)).doubleValue();
		// Indexes 17 and 18 of the commodity's info row bound the point-spread value stored in
		// limitLow; indexes 10 and 11 bound the reverse-build quantity stored in limitHigh. All
		// four are read and parsed on every click, before any other check runs.
		double add_high = Double.valueOf(((ArrayList<String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().commodityInfo.get(owner.metalCode)).get(18)).doubleValue();
		double reverse_low = Double
				.valueOf(((ArrayList<String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().commodityInfo.get(owner.metalCode)).get(10))
				.doubleValue();
		double reverse_high = Double
				.valueOf(((ArrayList<String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().commodityInfo.get(owner.metalCode)).get(11))
				.doubleValue();

		// Only account state "N" may trade; any other state, including null, falls to the else
		// alert.
		if ("N".equals(Main.getInstance().getAccountState())) {
			if (owner.isBuy) {
				// A permission value of "0" for the chosen side blocks the order: B_L_P is checked
				// when buying, S_L_P when selling.
				if (((HashMap<String, String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().quoteDetailMap.get(owner.metalCode)).get("B_L_P")
						.equals("0")) {
					CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入市平权限");
					return;
				}
			} else {
				if (((HashMap<String, String>) com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().quoteDetailMap.get(owner.metalCode)).get("S_L_P")
						.equals("0")) {
					CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出市平权限");
					return;
				}
			}
		} else {
			CommonUtils.showAlert(Main.getInstance(), "您的账户状态处于非正常状态  请确认账户状态");
			return;
		}
		// The quantity must be present and a whole number; a decimal point is rejected even when
		// isValidNumber accepts the text.
		if (owner.numberEdit.getText().toString().length() <= 0) {
			CommonUtils.showAlert(Main.getInstance(), "手数不能为空");
			return;
		}
		if (!CommonUtils.isValidNumber(owner.numberEdit.getText().toString()) || owner.numberEdit.getText().toString().contains(".")) {
			CommonUtils.showAlert(Main.getInstance(), "数量必须为整数");
			return;
		}
		// The point-spread checks apply only when pointCutEnabled; each one repeats the flag so a
		// disabled field is never read.
		if (owner.pointCutEnabled && owner.cutsEdit.getText().toString().length() <= 0) {
			CommonUtils.showAlert(Main.getInstance(), "点差不能为空");
			return;
		}
		if (owner.pointCutEnabled && !CommonUtils.isValidNumber(owner.cutsEdit.getText().toString())) {
			CommonUtils.showAlert(Main.getInstance(), "点差必须为数字");
			return;
		}
		if (owner.pointCutEnabled && owner.cutsEdit.getText().toString().contains(".")) {
			CommonUtils.showAlert(Main.getInstance(), "点差必须为整数");
			return;
		}
		// The same three checks run on the reverse-build quantity, only when backBuildEnabled.
		if (owner.backBuildEnabled && owner.backBuildEdit.getText().toString().length() <= 0) {
			CommonUtils.showAlert(Main.getInstance(), "反手建仓数量不能为空");
			return;
		}
		if (owner.backBuildEnabled && !CommonUtils.isValidNumber(owner.backBuildEdit.getText().toString())) {
			CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为整数");
			return;
		}
		if (owner.backBuildEnabled && owner.backBuildEdit.getText().toString().contains(".")) {
			CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为整数");
			return;
		}
		// With both options on, the reverse-build range is checked before the point-spread range,
		// so only the first failing range is reported.
		if (owner.backBuildEnabled && owner.pointCutEnabled) {
			owner.limitHigh = Double.parseDouble(owner.backBuildEdit.getText().toString());
			owner.limitLow = Double.parseDouble(owner.cutsEdit.getText().toString());

			// The bounds are inclusive: with a range of 1 to 10, both 1 and 10 pass and 11 fails.
			// This tip shows the bounds cast to int.
			if (owner.limitHigh < reverse_low || owner.limitHigh > reverse_high) {
				StringBuffer tip = new StringBuffer();
				tip.append("反手建仓请输入范围(").append((int) reverse_low).append("~").append((int) reverse_high).append(")").append("内的数");
				CommonUtils.showAlert(Main.getInstance(), tip.toString());
				return;
			}
			// This tip prints the bounds as doubles, for example 5.0~50.0.
			if (owner.limitLow < add_low || owner.limitLow > add_high) {
				StringBuffer tip = new StringBuffer();
				tip.append("成交价和报价的最大差点请输入范围(").append(add_low).append("~").append(add_high).append(")").append("内的数");
				CommonUtils.showAlert(Main.getInstance(), tip.toString());
				return;
			}

			// With confirmation on, the summary lists the commodity name and code, the shown
			// price, the quantity, the direction and, if enabled, the reverse-build quantity. The
			// order is placed only when the dialog's confirm button is pressed.
			if (owner.isConfirmed) {
				StringBuffer msg = new StringBuffer();
				msg.append("商品:").append(owner.metalName).append("[").append(owner.metalCode).append("]").append("\n");
				msg.append("商品价格:").append(owner.priceView.getText()).append("\n");
				msg.append("商品数量:").append(owner.numberEdit.getText()).append("\n");
				msg.append("买卖方向:").append("平仓").append(owner.isBuy ? "买入" : "卖出").append("\n");
				if (owner.backBuildEnabled) {
					msg.append("反手建仓数量:").append(owner.backBuildEdit.getText()).append("\n");
				}
				msg.append("确认下单吗？");

				// Taps at 1000 ms and 1300 ms open one dialog: the second is within 400 ms and is
				// ignored without feedback. The time is stored only when a dialog opens.
				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - TotalDropPage.lastQueryTime > 400) {
					TotalDropPage.lastQueryTime = currentTimeMillis;
					new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(msg.toString())
							.setPositiveButton(R.string.midalin_v2_confirm, new OrderDialogDismissListener3(this))
							.setNegativeButton(R.string.midalin_v2_cancel, null).show();
				}
			} else {
				// Without confirmation, the order is submitted immediately.
				owner.submitOrder();
			}
		} else if (owner.backBuildEnabled && !owner.pointCutEnabled) {
			// With reverse-build only, limitLow keeps whatever value it held before this click.
			owner.limitHigh = Double.parseDouble(owner.backBuildEdit.getText().toString());
			if (owner.limitHigh < reverse_low || owner.limitHigh > reverse_high) {
				StringBuffer tip = new StringBuffer();
				tip.append("反手建仓请输入范围(").append((int) reverse_low).append("~").append((int) reverse_high).append(")").append("内的数");
				CommonUtils.showAlert(Main.getInstance(), tip.toString());
				return;
			}
			if (owner.isConfirmed) {
				StringBuffer msg = new StringBuffer();
				msg.append("商品:").append(owner.metalName).append("[").append(owner.metalCode).append("]").append("\n");
				msg.append("商品价格:").append(owner.priceView.getText()).append("\n");
				msg.append("商品数量:").append(owner.numberEdit.getText()).append("\n");
				msg.append("买卖方向:").append("平仓").append(owner.isBuy ? "买入" : "卖出").append("\n");
				if (owner.backBuildEnabled) {
					msg.append("反手建仓数量:").append(owner.backBuildEdit.getText()).append("\n");
				}
				msg.append("确认下单吗？");

				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - TotalDropPage.lastQueryTime > 400) {
					TotalDropPage.lastQueryTime = currentTimeMillis;
					new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(msg.toString())
							.setPositiveButton(R.string.midalin_v2_confirm, new OrderDialogDismissListener4(this))
							.setNegativeButton(R.string.midalin_v2_cancel, null).show();
				}
			} else {
				owner.submitOrder();
			}
		} else if (owner.pointCutEnabled && !owner.backBuildEnabled) {
			// With point-spread only, limitHigh keeps its previous value.
			owner.limitLow = Double.parseDouble(owner.cutsEdit.getText().toString());
			if (owner.limitLow < add_low || owner.limitLow > add_high) {
				StringBuffer tip = new StringBuffer();
				tip.append("成交价和报价的最大差点请输入范围(").append(add_low).append("~").append(add_high).append(")").append("内的数");
				CommonUtils.showAlert(Main.getInstance(), tip.toString());
				return;
			}
			if (owner.isConfirmed) {
				StringBuffer msg = new StringBuffer();
				msg.append("商品:").append(owner.metalName).append("[").append(owner.metalCode).append("]").append("\n");
				msg.append("商品价格:").append(owner.priceView.getText()).append("\n");
				msg.append("商品数量:").append(owner.numberEdit.getText()).append("\n");
				msg.append("买卖方向:").append("平仓").append(owner.isBuy ? "买入" : "卖出").append("\n");
				if (owner.backBuildEnabled) {
					msg.append("反手建仓数量:").append(owner.backBuildEdit.getText()).append("\n");
				}
				msg.append("确认下单吗？");

				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - TotalDropPage.lastQueryTime > 400) {
					TotalDropPage.lastQueryTime = currentTimeMillis;
					new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(msg.toString())
							.setPositiveButton(R.string.midalin_v2_confirm, new OrderDialogDismissListener2(this))
							.setNegativeButton(R.string.midalin_v2_cancel, null).show();
				}
			} else {
				owner.submitOrder();
			}
		} else {
			// With neither option enabled, no range check runs; only the confirmation or the
			// direct submit remains.
			if (owner.isConfirmed) {
				StringBuffer msg = new StringBuffer();
				msg.append("商品:").append(owner.metalName).append("[").append(owner.metalCode).append("]").append("\n");
				msg.append("商品价格:").append(owner.priceView.getText()).append("\n");
				msg.append("商品数量:").append(owner.numberEdit.getText()).append("\n");
				msg.append("买卖方向:").append("平仓").append(owner.isBuy ? "买入" : "卖出").append("\n");
				if (owner.backBuildEnabled) {
					msg.append("反手建仓数量:").append(owner.backBuildEdit.getText()).append("\n");
				}
				msg.append("确认下单吗？");

				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - TotalDropPage.lastQueryTime > 400) {
					TotalDropPage.lastQueryTime = currentTimeMillis;
					// Each branch passes a different listener class, but every one dismisses the
					// dialog and calls the owner page's submitOrder.
					new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(msg.toString())
							.setPositiveButton(R.string.midalin_v2_confirm, new OrderDialogDismissListener1(this))
							.setNegativeButton(R.string.midalin_v2_cancel, null).show();
				}
			} else {
				owner.submitOrder();
			}
		}
	}

}
