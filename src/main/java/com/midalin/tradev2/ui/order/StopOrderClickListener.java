/*
 * Validates the stop-win and stop-loss prices entered on a TradeOrderPanel and, if they pass,
 * submits the order either at once or after a confirmation dialog. onClick walks one long
 * if/else-if chain in a fixed order: account state, at least one non-empty price, per-product
 * permission flags from TradeRequestManager.quoteDetailMap, number format, decimal places, range,
 * and finally a direction check against the panel's reference texts. The first failing check shows
 * an alert and stops. When panel.confirmChecked is set, a dialog opens whose positive button goes
 * to one of six listeners, and each of them dismisses the dialog and calls panel.submitOrder(). A
 * static TradeOrderPanel.lastClickTime, shared by all panels, limits how often that dialog can be
 * opened.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The listener keeps no state besides the panel, so each click is judged only on the panel's
 * current fields and the shared static click time.
 */
class StopOrderClickListener implements android.view.View.OnClickListener {

	/**
	 * Panel whose inputs, flags and submitOrder() are read on every click; the dialog listeners
	 * also reach submitOrder() through this field.
	 */
	final TradeOrderPanel panel;

	StopOrderClickListener(TradeOrderPanel panel) {
		this.panel = panel;
	}

	/**
	 * Each click ends in exactly one of these: an alert, a dialog, a direct submitOrder(), an
	 * early return from the click window, or nothing at all. Nothing happens when a price field
	 * has text but neither stopWinOpen nor stopLoseOpen is set, because no branch of the final
	 * chain matches.
	 */
	@Override
	public void onClick(View view) {
		// Validation runs only when the account state is exactly "N"; any other value, null
		// included, falls through to the alert at the bottom.
		if ("N".equals(Main.getInstance()
				.getAccountState())) {
			// b is always true, so every isBuy == b test below amounts to isBuy.
			boolean b = true;
			// Only one price field needs text here, for example a filled stop-loss with an empty
			// stop-win. The open flags, not the text, decide which fields are checked afterwards.
			if ((panel.stopWinInput.getText().toString().length() > 0)
					|| (panel.stopLoseInput.getText().toString().length() > 0)) {
				// Permission checks come first and apply only to open stops: a value of "0" under
				// B_S_L, S_S_L, B_S_P or S_S_P in the product's quoteDetailMap entry blocks that
				// side. The entry for productCode must exist and hold Strings under these keys, or
				// the casts and equals throw.
				if ((panel.stopLoseOpen)
						&& (panel.isBuy == b)
						&& (((String) ((HashMap) TradeRequestManager
								.getInstance().quoteDetailMap
								.get(panel.productCode)).get("B_S_L"))
								.equals("0"))) {
					CommonUtils.showAlert(Main.getInstance(),
							"对不起，您没有此商品买入止损权限  ");
				} else if ((panel.stopLoseOpen)
						&& (panel.isBuy == false)
						&& (((String) ((HashMap) TradeRequestManager
								.getInstance().quoteDetailMap
								.get(panel.productCode)).get("S_S_L"))
								.equals("0"))) {
					CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出止损权限");
				} else if ((panel.stopWinOpen)
						&& (panel.isBuy == b)
						&& (((String) ((HashMap) TradeRequestManager
								.getInstance().quoteDetailMap
								.get(panel.productCode)).get("B_S_P"))
								.equals("0"))) {
					CommonUtils.showAlert(Main.getInstance(),
							"对不起，您没有此商品买入止盈权限");
				} else if ((panel.stopWinOpen)
						&& (panel.isBuy == false)
						&& (((String) ((HashMap) TradeRequestManager
								.getInstance().quoteDetailMap
								.get(panel.productCode)).get("S_S_P"))
								.equals("0"))) {
					CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出止盈权限");
				} else if ((panel.stopWinOpen)
						&& (false == CommonUtils.isValidNumber(panel.stopWinInput
								.getText().toString()))) {
					// Stop-win format is checked before its decimal and range checks, so
					// parseDouble below only sees text that isValidNumber accepted.
					CommonUtils.showAlert(Main.getInstance(), "止盈必须为数字");
				} else if ((panel.stopWinOpen)
						&& (false == CommonUtils.isLessOrEqualDecimal(
								panel.stopWinInput.getText().toString(),
								CommonUtils
										.getDecimalPlaces((String) ((ArrayList) TradeRequestManager.commodityInfo
												.get(panel.productCode)).get(12))))) {
					// The limit is getDecimalPlaces of element 12 in the product's commodityInfo
					// list, computed again to build the message; stop-loss uses the same limit
					// below.
					CommonUtils.showAlert(
							Main.getInstance(),
							"止盈价格最多为"
									+ CommonUtils
											.getDecimalPlaces((String) ((ArrayList) TradeRequestManager.commodityInfo
													.get(panel.productCode))
													.get(12)) + "位小数");
				} else if ((panel.stopWinOpen)
						&& (Double.parseDouble(panel.stopWinInput.getText()
								.toString()) <= 0)) {
					// Both ends of the range are open: 0 and 100000000 are rejected, while 0.01
					// and 99999999.99 pass.
					CommonUtils.showAlert(Main.getInstance(),
							"止盈价格应大于0，请输入正确的止盈价格");
				} else if ((panel.stopWinOpen)
						&& (Double.parseDouble(panel.stopWinInput.getText()
								.toString()) >= 100000000)) {
					CommonUtils.showAlert(Main.getInstance(),
							"止盈价格上限为1亿，请输入正确的止盈价格");
				} else if ((panel.stopLoseOpen)
						&& (false == CommonUtils.isValidNumber(panel.stopLoseInput
								.getText().toString()))) {
					// The stop-loss checks repeat the stop-win sequence, so when both stops are
					// open every stop-win error is reported before any stop-loss error.
					CommonUtils.showAlert(Main.getInstance(), "止损必须为数字");
				} else if ((panel.stopLoseOpen)
						&& (false == CommonUtils.isLessOrEqualDecimal(
								panel.stopLoseInput.getText().toString(),
								CommonUtils
										.getDecimalPlaces((String) ((ArrayList) TradeRequestManager.commodityInfo
												.get(panel.productCode)).get(12))))) {
					CommonUtils.showAlert(
							Main.getInstance(),
							"止损价格最多为"
									+ CommonUtils
											.getDecimalPlaces((String) ((ArrayList) TradeRequestManager.commodityInfo
													.get(panel.productCode))
													.get(12)) + "位小数");
				} else if ((panel.stopLoseOpen)
						&& (Double.parseDouble(panel.stopLoseInput.getText()
								.toString()) <= 0)) {
					CommonUtils.showAlert(Main.getInstance(),
							"止损价格应大于0，请输入正确的止损价格");
				} else if ((panel.stopLoseOpen)
						&& (Double.parseDouble(panel.stopLoseInput.getText()
								.toString()) >= 100000000)) {
					CommonUtils.showAlert(Main.getInstance(),
							"止损价格上限为1亿，请输入正确的止损价格");
				} else {
					// All inputs have passed. The branches below compare each open price with the
					// panel's reference text (stopWinText or stopLoseText), in a direction set by
					// isBuy.
					long time;
					// Stop-win only: a buy needs a price strictly below stopWinText, a sell
					// strictly above it. With stopWinText 500, a buy at 499 passes and one at 500
					// is rejected; a sell at 501 passes.
					if ((panel.stopWinOpen) && (false == panel.stopLoseOpen)) {
						if (panel.isBuy == b) {
							if (Double.parseDouble(panel.stopWinInput.getText()
									.toString()) >= Double
									.parseDouble(panel.stopWinText.getText()
											.toString())) {
								CommonUtils.showAlert(Main.getInstance(),
										"止盈价格不符合规定 请重新输入");
							} else if (panel.confirmChecked) {
								// The summary lists product, order number, quantity and direction.
								// It also shows both prices whenever their field has text, even
								// for a stop that is not open.
								StringBuffer msgSB = new StringBuffer();
								msgSB.append("商品:")
										.append(panel.metalName.getText())
										.append("[").append(panel.productCode)
										.append("]").append("\n");
								// selectedOrderNo is read from the OrderDetailView singleton, so
								// it is whichever order that view last selected.
								msgSB.append("单号:")
										.append(OrderDetailView.getInstance().selectedOrderNo)
										.append("\n");
								msgSB.append("商品数量:")
										.append(panel.quantityText.getText())
										.append("\n");
								msgSB.append("买卖方向:")
										.append("平仓")
										.append(panel.isBuy == b ? "买入" : "卖出")
										.append("\n");
								if (panel.stopLoseInput.getText().toString()
										.length() > 0) {
									msgSB.append("止损价:")
											.append(panel.stopLoseInput
													.getText()).append("\n");
								}
								if (panel.stopWinInput.getText().toString()
										.length() > 0) {
									msgSB.append("止盈价:")
											.append(panel.stopWinInput
													.getText()).append("\n");
								}
								msgSB.append("确认下单吗？");
								// ignore repeated clicks within 400 ms
								time = System.currentTimeMillis();
								// lastClickTime is static, so this window is shared by every
								// panel. It is set only when a dialog is about to open, so a
								// second tap cannot stack two dialogs.
								if (time
										- TradeOrderPanel.lastClickTime <= 400L) {
									return;
								}
								TradeOrderPanel.lastClickTime = time;

								// Only the positive button submits. The negative button has no
								// listener, so it just closes the dialog and nothing is sent.
								new AlertDialog.Builder(Main.getInstance())
										.setTitle("订单信息")
										.setMessage(msgSB.toString())
										.setPositiveButton(
												R.string.midalin_v2_confirm,
												new ProfitOrderCancelListener(
														this))
										.setNegativeButton(
												R.string.midalin_v2_cancel,
												null).show();
							} else {
								// With confirmChecked off, the order goes out at once, with no
								// dialog and without touching lastClickTime.
								panel.submitOrder();
							}
						} else if (Double.parseDouble(panel.stopWinInput
								.getText().toString()) <= Double
								.parseDouble(panel.stopWinText.getText()
										.toString())) {
							// Sell side of stop-win only: equality is rejected here as well, so
							// the price must be strictly above stopWinText.
							CommonUtils.showAlert(Main.getInstance(),
									"止盈价格不符合规定 请重新输入");
						} else if (panel.confirmChecked) {
							StringBuffer msgSB = new StringBuffer();
							msgSB.append("商品:")
									.append(panel.metalName.getText())
									.append("[").append(panel.productCode)
									.append("]").append("\n");
							msgSB.append("单号:")
									.append(OrderDetailView.getInstance().selectedOrderNo)
									.append("\n");
							msgSB.append("商品数量:")
									.append(panel.quantityText.getText())
									.append("\n");
							msgSB.append("买卖方向:")
									.append("平仓")
									.append(panel.isBuy ? "买入" : "卖出")
									.append("\n");
							if (panel.stopLoseInput.getText().toString()
									.length() > 0) {
								msgSB.append("止损价:")
										.append(panel.stopLoseInput.getText())
										.append("\n");
							}
							if (panel.stopWinInput.getText().toString()
									.length() > 0) {
								msgSB.append("止盈价:")
										.append(panel.stopWinInput.getText())
										.append("\n");
							}
							msgSB.append("确认下单吗？");
							// ignore repeated clicks within 400 ms
							time = System.currentTimeMillis();
							// Example: with lastClickTime 10000, a tap at 10350 gives 350 and
							// returns; a tap at 10401 gives 401, goes on, and becomes the new
							// lastClickTime.
							if (time - TradeOrderPanel.lastClickTime <= 400L) {
								return;
							}
							TradeOrderPanel.lastClickTime = time;

							new AlertDialog.Builder(Main.getInstance())
									.setTitle("订单信息")
									.setMessage(msgSB.toString())
									.setPositiveButton(
											R.string.midalin_v2_confirm,
											new ProfitOrderDismissListener(this))
									.setNegativeButton(
											R.string.midalin_v2_cancel, null)
									.show();
						} else {
							panel.submitOrder();
						}
					} else if ((panel.stopLoseOpen)
							&& (false == panel.stopWinOpen)) {
						// Stop-loss only, with the direction reversed: a buy needs a price
						// strictly above stopLoseText, a sell strictly below it. With stopLoseText
						// 480, a buy at 481 passes and one at 480 fails; a sell at 479 passes.
						if (panel.isBuy == b) {
							if (Double.parseDouble(panel.stopLoseInput
									.getText().toString()) <= Double
									.parseDouble(panel.stopLoseText.getText()
											.toString())) {
								CommonUtils.showAlert(Main.getInstance(),
										"止损价格不符合规定 请重新输入");
							} else if (panel.confirmChecked) {
								StringBuffer msgSB = new StringBuffer();
								msgSB.append("商品:")
										.append(panel.metalName.getText())
										.append("[").append(panel.productCode)
										.append("]").append("\n");
								msgSB.append("单号:")
										.append(OrderDetailView.getInstance().selectedOrderNo)
										.append("\n");
								msgSB.append("商品数量:")
										.append(panel.quantityText.getText())
										.append("\n");
								msgSB.append("买卖方向:")
										.append("平仓")
										.append(panel.isBuy == b ? "买入" : "卖出")
										.append("\n");
								if (panel.stopLoseInput.getText().toString()
										.length() > 0) {
									msgSB.append("止损价:")
											.append(panel.stopLoseInput
													.getText()).append("\n");
								}
								if (panel.stopWinInput.getText().toString()
										.length() > 0) {
									msgSB.append("止盈价:")
											.append(panel.stopWinInput
													.getText()).append("\n");
								}
								msgSB.append("确认下单吗？");
								// ignore repeated clicks within 400 ms
								time = System.currentTimeMillis();
								if (time
										- TradeOrderPanel.lastClickTime <= 400L) {
									return;
								}
								TradeOrderPanel.lastClickTime = time;
								
								new AlertDialog.Builder(Main.getInstance())
										.setTitle("订单信息")
										.setMessage(msgSB.toString())
										.setPositiveButton(
												R.string.midalin_v2_confirm,
												new LossOrderCancelListener(
														this))
										.setNegativeButton(
												R.string.midalin_v2_cancel,
												null).show();
							} else {
								// Submitted directly, the same as the stop-win path when no
								// confirmation is wanted.
								panel.submitOrder();
							}
						} else if (Double.parseDouble(panel.stopLoseInput
								.getText().toString()) >= Double
								.parseDouble(panel.stopLoseText.getText()
										.toString())) {
							CommonUtils.showAlert(Main.getInstance(),
									"止损价格不符合规定 请重新输入");
						} else if (panel.confirmChecked) {
							StringBuffer msgSB = new StringBuffer();
							msgSB.append("商品:")
									.append(panel.metalName.getText())
									.append("[").append(panel.productCode)
									.append("]").append("\n");
							msgSB.append("单号:")
									.append(OrderDetailView.getInstance().selectedOrderNo)
									.append("\n");
							msgSB.append("商品数量:")
									.append(panel.quantityText.getText())
									.append("\n");
							msgSB.append("买卖方向:")
									.append("平仓")
									.append(panel.isBuy ? "买入" : "卖出")
									.append("\n");
							if (panel.stopLoseInput.getText().toString()
									.length() > 0) {
								msgSB.append("止损价:")
										.append(panel.stopLoseInput.getText())
										.append("\n");
							}
							if (panel.stopWinInput.getText().toString()
									.length() > 0) {
								msgSB.append("止盈价:")
										.append(panel.stopWinInput.getText())
										.append("\n");
							}
							msgSB.append("确认下单吗？");
							// ignore repeated clicks within 400 ms
							time = System.currentTimeMillis();
							if (time - TradeOrderPanel.lastClickTime <= 400L) {
								return;
							}
							TradeOrderPanel.lastClickTime = time;

							new AlertDialog.Builder(Main.getInstance())
									.setTitle("订单信息")
									.setMessage(msgSB.toString())
									.setPositiveButton(
											R.string.midalin_v2_confirm,
											new LossOrderDismissListener(this))
									.setNegativeButton(
											R.string.midalin_v2_cancel, null)
									.show();
						} else {
							panel.submitOrder();
						}
					} else if ((panel.stopLoseOpen) && (panel.stopWinOpen)) {
						if (panel.isBuy == b) {
							// A buy needs stop-loss above stopLoseText and stop-win below
							// stopWinText. With references 480 and 500, prices 481 and 499 are
							// accepted.
							if (Double.parseDouble(panel.stopLoseInput
									.getText().toString()) <= Double
									.parseDouble(panel.stopLoseText.getText()
											.toString())) {
								CommonUtils.showAlert(Main.getInstance(),
										"止损价格不符合规定 请重新输入");
							} else if (Double.parseDouble(panel.stopWinInput
									.getText().toString()) >= Double
									.parseDouble(panel.stopWinText.getText()
											.toString())) {
								CommonUtils.showAlert(Main.getInstance(),
										"止盈价格不符合规定 请重新输入");
							} else if (panel.confirmChecked) {
								StringBuffer msgSB = new StringBuffer();
								msgSB.append("商品:")
										.append(panel.metalName.getText())
										.append("[").append(panel.productCode)
										.append("]").append("\n");
								msgSB.append("单号:")
										.append(OrderDetailView.getInstance().selectedOrderNo)
										.append("\n");
								msgSB.append("商品数量:")
										.append(panel.quantityText.getText())
										.append("\n");
								msgSB.append("买卖方向:")
										.append("平仓")
										.append(panel.isBuy == b ? "买入" : "卖出")
										.append("\n");
								if (panel.stopLoseInput.getText().toString()
										.length() > 0) {
									msgSB.append("止损价:")
											.append(panel.stopLoseInput
													.getText()).append("\n");
								}
								if (panel.stopWinInput.getText().toString()
										.length() > 0) {
									msgSB.append("止盈价:")
											.append(panel.stopWinInput
													.getText()).append("\n");
								}
								msgSB.append("确认下单吗？");
								// ignore repeated clicks within 400 ms
								time = System.currentTimeMillis();
								if (time
										- TradeOrderPanel.lastClickTime <= 400L) {
									return;
								}
								TradeOrderPanel.lastClickTime = time;
								
								// The positive listener differs from branch to branch, but each
								// one dismisses the dialog and calls panel.submitOrder(), so the
								// result is the same.
								new AlertDialog.Builder(Main.getInstance())
										.setTitle("订单信息")
										.setMessage(msgSB.toString())
										.setPositiveButton(
												R.string.midalin_v2_confirm,
												new BothOrderCancelListener(
														this))
										.setNegativeButton(
												R.string.midalin_v2_cancel,
												null).show();
							} else {
								panel.submitOrder();
							}
						} else if (Double.parseDouble(panel.stopLoseInput
								.getText().toString()) >= Double
								.parseDouble(panel.stopLoseText.getText()
										.toString())) {
							// The sell side reverses both rules: stop-loss must be below
							// stopLoseText and stop-win above stopWinText.
							CommonUtils.showAlert(Main.getInstance(),
									"止损价格不符合规定 请重新输入");
						} else if (Double.parseDouble(panel.stopWinInput
								.getText().toString()) <= Double
								.parseDouble(panel.stopWinText.getText()
										.toString())) {
							CommonUtils.showAlert(Main.getInstance(),
									"止盈价格不符合规定 请重新输入");
						} else if (panel.confirmChecked) {
							StringBuffer msgSB = new StringBuffer();
							msgSB.append("商品:")
									.append(panel.metalName.getText())
									.append("[").append(panel.productCode)
									.append("]").append("\n");
							msgSB.append("单号:")
									.append(OrderDetailView.getInstance().selectedOrderNo)
									.append("\n");
							msgSB.append("商品数量:")
									.append(panel.quantityText.getText())
									.append("\n");
							msgSB.append("买卖方向:")
									.append("平仓")
									.append(panel.isBuy ? "买入" : "卖出")
									.append("\n");
							if (panel.stopLoseInput.getText().toString()
									.length() > 0) {
								msgSB.append("止损价:")
										.append(panel.stopLoseInput.getText())
										.append("\n");
							}
							if (panel.stopWinInput.getText().toString()
									.length() > 0) {
								msgSB.append("止盈价:")
										.append(panel.stopWinInput.getText())
										.append("\n");
							}
							msgSB.append("确认下单吗？");
							// ignore repeated clicks within 400 ms
							time = System.currentTimeMillis();
							if (time - TradeOrderPanel.lastClickTime <= 400L) {
								return;
							}
							TradeOrderPanel.lastClickTime = time;

							new AlertDialog.Builder(Main.getInstance())
									.setTitle("订单信息")
									.setMessage(msgSB.toString())
									.setPositiveButton(
											R.string.midalin_v2_confirm,
											new BothOrderDismissListener(this))
									.setNegativeButton(
											R.string.midalin_v2_cancel, null)
									.show();
						} else {
							panel.submitOrder();
						}
					}
				}
			} else {
				// Reached when both price fields are empty, whatever the open flags say.
				CommonUtils.showAlert(Main.getInstance(), "请设置止损止盈");
			}
		} else {
			// Any account state other than "N" ends here, before any input is read.
			CommonUtils.showAlert(Main.getInstance(),
					"您的账户状态处于非正常状态  请确认账户状态");
		}
	}
}
