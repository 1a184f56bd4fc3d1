/*
 * Validates an order-entry panel when its submit button is clicked and, once every check passes,
 * either calls the panel's submitStop() or shows a confirmation dialog that summarises the order.
 * The checks run in a fixed order: account state, tradable quantity from
 * TradeRequestManager.commodityInfo, direction and stop permissions from quoteDetailMap, then the
 * lot, price, stop-loss and take-profit fields, and last the stop and profit prices against limits
 * the panel computes. The first failing check shows one alert and nothing after it runs. Input
 * comes from OrderPanel fields and the shared TradeRequestManager maps. Apart from what
 * submitStop() and the dialog listeners do, this code writes only the panel's loseText and winText
 * and the static OrderPanel.lastSubmitTime.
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
 * Keeps no state of its own besides the panel, so each click re-reads the panel's current flags
 * and edit texts.
 */
class OrderSubmitListener3 implements View.OnClickListener {

	final OrderPanel panel;

	OrderSubmitListener3(OrderPanel panel) {
		this.panel = panel;
	}

	/**
	 * Every check either alerts and ends the click or lets the next one run. No check clears or
	 * edits the inputs, so the user can correct a field and click again.
	 */
	@Override
	public void onClick(View v) {
		
		
		// Only the exact state "N" lets the click continue. A null state also fails here because
		// the literal is the receiver of equals.
		if(!"N".equals(Main.getInstance().getAccountState())){
			CommonUtils
			.showAlert(
					Main.getInstance(),
					"您的账户处于非正常状态，请确认账户状态！如果确认状态正常，请重新登录重试！");
			return;
		}
	
		// commodityInfo is read through getInstance() here but through the type name below, so it
		// is a static field and both reach the same map. The click stops only when entries 10 and
		// 11 are both "0", and the row needs at least 13 entries because entry 12 is read later.
		if (((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(panel.stuffCode)).get(10).equals("0")&& ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(panel.stuffCode)).get(11).equals("0")) {
				CommonUtils.showAlert(Main.getInstance(),
						"您的可交易手数为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
				return;
			}
		if(panel.buyFlag){
		// Expects the quote row for stuffCode to hold this key with a string value. Only the exact
		// text "0" denies permission.
		String str_buy = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("B_X_O_P");
		     if(str_buy.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入指建权限 ");
				return;
			}
		}
		// This is a second if rather than an else, but buyFlag does not change between the two
		// tests, so exactly one of the two permission keys is read.
		if(!panel.buyFlag){
			String str_sell = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("S_X_O_P");
		     if(str_sell.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出指建权限");
				return;
			}
		}
		// With buyFlag false, B_S_L is read here and B_S_P below. With buyFlag true, S_S_L and
		// S_S_P are read instead. So at most two of these four checks run on a click, each only
		// when its own flag is set.
		if (panel.loseEnabled && !(panel.buyFlag)){
			String str_S = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("B_S_L");
		    if(str_S.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入止损权限");
				return;
			}	
		}
		
		if (panel.winEnabled && !(panel.buyFlag)){
			String str_SP = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("B_S_P");
		    if(str_SP.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入止盈权限");
				return;
			}
		}
		
		// Read for a buy order only, and only when loseEnabled is set. The same "0" rule as the
		// other keys applies.
		if (panel.loseEnabled &&(panel.buyFlag==true)){
			String str_S = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("S_S_L");
		    if(str_S.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出止损权限");
				return;
			}	
		}
		
		if (panel.winEnabled &&(panel.buyFlag==true)){
			String str_SP = ((HashMap<String, String>) TradeRequestManager.getInstance().quoteDetailMap.get(panel.stuffCode)).get("S_S_P");
		    if(str_SP.equals("0")){
				CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出止盈权限");
				return;
			}
		}
		
		if(panel.secondNumberEdit.getText().toString().length()<=0){
			// From here an else-if chain checks lots, price, stop-loss and take-profit in that
			// order, and only the first failure alerts. The lot check looks at raw text length, so
			// a field holding only spaces counts as non-empty and is left to the next check.
			CommonUtils.showAlert(Main.getInstance(),
					"手数不能为空");
		}else if(!CommonUtils.isValidNumber(panel.secondNumberEdit.getText().toString())||panel.secondNumberEdit.getText().toString().contains(".")){
			// A lot count must pass isValidNumber and contain no dot, so "3.0" is refused here
			// even if isValidNumber accepts it.
			CommonUtils.showAlert(Main.getInstance(),
					"手数必须为整数");
		}else if(panel.priceEdit.getText().toString().length()<=0){
			CommonUtils.showAlert(Main.getInstance(), "价格不能为空");
		}else if(!CommonUtils.isValidNumber(panel.priceEdit.getText().toString())){
			CommonUtils
			.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
		}else if(!CommonUtils.isLessOrEqualDecimal(panel.priceEdit.getText().toString(),
				CommonUtils.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12)))){
			// Entry 12 of the commodity row goes through getDecimalPlaces. The same result limits
			// the price in the condition and appears in this message, and it is recomputed for the
			// stop-loss and take-profit fields.
			CommonUtils
			.showAlert(
					Main.getInstance(),
					"价格最多为"
							+ CommonUtils
									.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12))
							+ "位小数");
		}else if(Double.parseDouble(panel.priceEdit.getText().toString())==0.0){
			// The price is compared after parsing, so "0", "0.0" and "00.000" all equal 0.0 and
			// reach this alert.
			CommonUtils
			.showAlert(Main.getInstance(), "价格不能为0");
			
		}else if(Double.parseDouble(panel.priceEdit.getText().toString())>Double.parseDouble(panel.computeSellValue())
				&&Double.parseDouble(panel.priceEdit.getText().toString())<Double.parseDouble(panel.computeBuyValue())){
			// Reached when the price lies strictly between computeSellValue() and computeBuyValue();
			// only a price at or beyond either bound passes. With limits 95 and 105, 100 is
			// rejected while 95 and 110 pass.
			CommonUtils
			.showAlert(Main.getInstance(), "价格不符合条件");
		}else if(panel.loseEnabled
				&& panel.loseEdit.getText().toString().length() <= 0){
			// Each of the five stop-loss checks tests loseEnabled itself. When the flag is off,
			// all of them are skipped and the take-profit checks come next.
			CommonUtils.showAlert(Main.getInstance(), "请输入止损价格");
		}else if(panel.loseEnabled&&(!CommonUtils.isValidNumber(panel.loseEdit.getText().toString()))){
		    CommonUtils.showAlert(Main.getInstance(), "止损必须为数字，请输入数字");
		    
		}else if(panel.loseEnabled&&(!CommonUtils.isLessOrEqualDecimal(panel.loseEdit.getText().toString(),
				CommonUtils.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12))))){
			CommonUtils
			.showAlert(
					Main.getInstance(),
					"止损价格最多为"
							+ CommonUtils
									.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12))
							+ "位小数");
		}else if(panel.loseEnabled&&Double.parseDouble(panel.loseEdit.getText().toString())<=0.0){
			// An accepted stop-loss lies strictly between 0 and 100000000. For example, 0.01
			// passes, while 0 and 100000000 are refused.
			CommonUtils
			.showAlert(Main.getInstance(), "止损价格应大于0，请输入正确的止损价格");
		}else if(panel.loseEnabled&&Double.parseDouble(panel.loseEdit.getText().toString())>=100000000.0){
			CommonUtils
			.showAlert(Main.getInstance(), "止损价格上限为1亿，请输入正确的止损价格");
		}else if(panel.winEnabled
				&& panel.winEdit.getText().toString().length() <= 0){
			// These take-profit checks mirror the stop-loss ones: each is gated by winEnabled and
			// uses the same decimal limit and the same open range above 0 and below 100000000.
			CommonUtils.showAlert(Main.getInstance(), "请输入止盈价格");
		}else if(panel.winEnabled&&(!CommonUtils.isValidNumber(panel.winEdit.getText().toString()))){
		    CommonUtils.showAlert(Main.getInstance(), "止盈必须为数字，请输入数字");
		}else if(panel.winEnabled&&(!CommonUtils.isLessOrEqualDecimal(panel.winEdit.getText().toString(),
				CommonUtils.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12))))){
			CommonUtils
			.showAlert(
					Main.getInstance(),
					"止盈价格最多为"
							+ CommonUtils
									.getDecimalPlaces(((ArrayList<String>) TradeRequestManager.commodityInfo.get(panel.stuffCode)).get(12))
							+ "位小数");
		}else if(panel.winEnabled&&Double.parseDouble(panel.winEdit.getText().toString())<=0.0){
			CommonUtils
			.showAlert(Main.getInstance(), "止盈价格应大于0，请输入正确的止盈价格");
		}else if(panel.winEnabled&&Double.parseDouble(panel.winEdit.getText().toString())>=100000000.0){
			CommonUtils
			.showAlert(Main.getInstance(), "止盈价格上限为1亿，请输入正确的止盈价格");
		}else{
			// Only a click that passed every check above reaches here. The branch depends on which
			// of loseEnabled and winEnabled are set, and each branch then splits on buyFlag.
			if(panel.loseEnabled&&(!panel.winEnabled)){
				// The limit is written into loseText on each click and then read back from
				// loseText for the comparison, so the value shown and the value checked are the
				// same text.
				panel.loseText.setText(panel.buyFlag ? panel.computeLoseValueBuy()
						: panel.computeLoseValueSell());
				// Only text accepted by isValidNumber reaches the parseDouble calls below.
				if (!CommonUtils.isValidNumber(panel.loseEdit.getText().toString())) {
					CommonUtils.showAlert(Main.getInstance(),
							"止损必须为数字，请输入数字");
				} else {
					if (panel.buyFlag) {
						// For a buy, the stop-loss must be strictly below the limit. With a limit
						// of 95, 94.5 passes, while 95 and 96 alert.
						if(Double.parseDouble(panel.loseEdit.getText().toString())>=Double.parseDouble(panel.loseText.getText().toString())){
							CommonUtils.showAlert(Main.getInstance(),
									"止损设置不符合条件");
						}else{
							// When secondConfirmed is false, the form is reset and no dialog appears,
							// even though every check passed.
							if(!panel.secondConfirmed){
								panel.submitStop();
								// Returning here also skips the 400 ms window below, so
								// lastSubmitTime keeps its old value.
								return;
							}
							// 弹出确认信息
							StringBuffer sb = new StringBuffer();
							// The summary appends the edit texts exactly as typed rather than the
							// parsed numbers, so "100.50" stays "100.50". The commodity code is
							// wrapped in square brackets after the name.
							sb.append("商品：").append(panel.metalName)  .append("[")
							.append(panel.stuffCode).append("]") .append("\n");
							sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
							sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
							// The direction line always carries the same opening word, followed by
							// buy or sell taken from buyFlag.
							sb.append("买卖方向：").append("建仓").append(
									panel.buyFlag ? "买入" : "卖出").append("\n");
							// In this branch loseEnabled is true and winEnabled false, so this
							// test always adds the stop-loss line and the next test never adds a
							// take-profit line.
							if(panel.loseEnabled){
								sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
							}
							if(panel.winEnabled){
								sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
							}
							sb.append("确认下单吗？");
							//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
							long clickTime = System.currentTimeMillis();
							// lastSubmitTime is static on OrderPanel, so the 400 ms window is
							// shared by every panel and every branch here. It is updated only when
							// a dialog is actually shown, and a click inside the window is dropped
							// without any alert.
							if((clickTime - OrderPanel.lastSubmitTime) > 400L){
								// For example, a dialog shown at 1000 ms blocks clicks up to and
								// including 1400 ms. A click at 1401 shows a new dialog and
								// restarts the window from 1401.
								OrderPanel.lastSubmitTime = clickTime;
								// Cancel has no handler, so it only closes the dialog. Each of the
								// seven paths gives confirm its own class: first and second for
								// stop-loss only (buy, sell), third and fourth for take-profit
								// only, fifth and sixth for both, seventh for neither.
								new AlertDialog.Builder(Main.getInstance())
								.setTitle("订单信息").setMessage(sb.toString())
								.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogFirstListener(this))
								.setNegativeButton(R.string.midalin_v2_cancel, null).show();					
							}
						
						}
						
					}else{
						// For a sell, the stop-loss must be strictly above the limit. With a limit
						// of 105, 105.5 passes, while 105 and 104 alert.
						if(Double.parseDouble(panel.loseEdit.getText().toString())<=Double.parseDouble(panel.loseText.getText().toString())){
							CommonUtils.showAlert(Main.getInstance(),
									"止损设置不符合条件");
						}else {
							if(!panel.secondConfirmed){
								panel.submitStop();
								return;
							}
							// 弹出确认信息
							StringBuffer sb = new StringBuffer();
							sb.append("商品：").append(panel.metalName).append("[")
							.append(panel.stuffCode).append("]").append("\n");
							sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
							sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
							sb.append("买卖方向：").append("建仓").append(
									panel.buyFlag ? "买入" : "卖出").append("\n");
							if(panel.loseEnabled){
								sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
							}
							if(panel.winEnabled){
								sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
							}
							sb.append("确认下单吗？");
							//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
							long clickTime = System.currentTimeMillis();
							if((clickTime - OrderPanel.lastSubmitTime) > 400L){
								OrderPanel.lastSubmitTime = clickTime;
								// Same dialog as the buy path, but confirm goes to the second
								// listener class.
								new AlertDialog.Builder(Main.getInstance())
								.setTitle("订单信息").setMessage(sb.toString())
								.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogSecondListener(this))
								.setNegativeButton(R.string.midalin_v2_cancel, null).show();										
							}
						}
					}	
				}
			}else if((!panel.loseEnabled)&&panel.winEnabled){
			
					// The take-profit limit is recomputed into winText before it is compared, the
					// same way the stop-loss branch fills loseText.
					panel.winText.setText(panel.buyFlag ? panel.computeWinValueBuy()
						: panel.computeWinValueSell());
				if (!CommonUtils.isValidNumber(panel.winEdit.getText().toString())) {
					CommonUtils.showAlert(Main.getInstance(),
							"止盈必须为数字，请输入数字");
				} else {
					if (panel.buyFlag) {
						// For a buy, the take-profit must be strictly above the limit. With a
						// limit of 105, 106 passes and 105 alerts.
						if(Double.parseDouble(panel.winEdit.getText().toString())<=Double.parseDouble(panel.winText.getText().toString())){
							CommonUtils.showAlert(Main.getInstance(),
									"止盈设置不符合条件");
						}else{
							if(!panel.secondConfirmed){
								panel.submitStop();
								return;
							}
							// 弹出确认信息
							StringBuffer sb = new StringBuffer();
							sb.append("商品：").append(panel.metalName).append("[")
							.append(panel.stuffCode).append("]") .append("\n");
							sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
							sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
							sb.append("买卖方向：").append("建仓").append(
									panel.buyFlag ? "买入" : "卖出").append("\n");
							if(panel.loseEnabled){
								sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
							}
							if(panel.winEnabled){
								sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
							}
							sb.append("确认下单吗？");
							//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
							long clickTime = System.currentTimeMillis();
							if((clickTime - OrderPanel.lastSubmitTime) > 400L){
								OrderPanel.lastSubmitTime = clickTime;
								new AlertDialog.Builder(Main.getInstance())
								.setTitle("订单信息").setMessage(sb.toString())
								.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogThirdListener(this))
								.setNegativeButton(R.string.midalin_v2_cancel, null).show();				
							}
						}
						
					}else{
						// For a sell, the take-profit must be strictly below the limit. With a
						// limit of 95, 94 passes and 95 alerts.
						if(Double.parseDouble(panel.winEdit.getText().toString())>=Double.parseDouble(panel.winText.getText().toString())){
							CommonUtils.showAlert(Main.getInstance(),
									"止盈设置不符合条件");
						}else{
							if(!panel.secondConfirmed){
								panel.submitStop();
								return;
							}
							// 弹出确认信息
							StringBuffer sb = new StringBuffer();
							sb.append("商品：").append(panel.metalName).append("[")
							.append(panel.stuffCode).append("]").append("\n");
							sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
							sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
							sb.append("买卖方向：").append("建仓").append(
									panel.buyFlag ? "买入" : "卖出").append("\n");
							if(panel.loseEnabled){
								sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
							}
							if(panel.winEnabled){
								sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
							}
							sb.append("确认下单吗？");
							//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
							long clickTime = System.currentTimeMillis();
							if((clickTime - OrderPanel.lastSubmitTime) > 400L){
								OrderPanel.lastSubmitTime = clickTime;
								new AlertDialog.Builder(Main.getInstance())
								.setTitle("订单信息").setMessage(sb.toString())
								.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogFourthListener(this))
								.setNegativeButton(R.string.midalin_v2_cancel, null).show();						
							}
						}
					}	
				}	
			}else
				if(panel.loseEnabled&&panel.winEnabled){
					// Both limits are written before any check, so the panel shows them even when
					// the next test alerts.
					panel.loseText.setText(panel.buyFlag ? panel.computeLoseValueBuy()
							: panel.computeLoseValueSell());
					panel.winText.setText(panel.buyFlag ? panel.computeWinValueBuy()
							: panel.computeWinValueSell());
					// If either field fails isValidNumber, one combined alert is shown, and
					// neither comparison runs.
					if(!CommonUtils.isValidNumber(panel.loseEdit.getText().toString())||(!CommonUtils.isValidNumber(panel.winEdit.getText().toString()))){
						CommonUtils.showAlert(Main.getInstance(), "止损止盈必须为数字，请输入数字");
					}else{
						if(panel.buyFlag){
						    // The stop-loss is checked before the take-profit, so when both break
						    // their limits only the stop-loss alert shows.
						    if(Double.parseDouble(panel.loseEdit.getText().toString())>=Double.parseDouble(panel.loseText.getText().toString())){
								CommonUtils.showAlert(Main.getInstance(), "止损设置不符合条件");
							}else if(Double.parseDouble(panel.winEdit.getText().toString())<=Double.parseDouble(panel.winText.getText().toString())){
								CommonUtils.showAlert(Main.getInstance(), "止盈设置不符合条件");
							}else{
								if(!panel.secondConfirmed){
									panel.submitStop();
									return;
								}
								// 弹出确认信息
								StringBuffer sb = new StringBuffer();
								sb.append("商品：").append(panel.metalName).append("[")
								.append(panel.stuffCode).append("]") .append("\n");
								sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
								sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
								sb.append("买卖方向：").append("建仓").append(
										panel.buyFlag ? "买入" : "卖出").append("\n");
								if(panel.loseEnabled){
									sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
								}
								if(panel.winEnabled){
									sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
								}
								sb.append("确认下单吗？");
								//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
								long clickTime = System.currentTimeMillis();
								if((clickTime - OrderPanel.lastSubmitTime) > 400L){
									OrderPanel.lastSubmitTime = clickTime;
									new AlertDialog.Builder(Main.getInstance())
									.setTitle("订单信息").setMessage(sb.toString())
									.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogFifthListener(this))
									.setNegativeButton(R.string.midalin_v2_cancel, null).show();			
								}
							}
						}else{
							// Sell rules for both fields: the stop-loss must be strictly above
							// loseText and the take-profit strictly below winText.
							if(Double.parseDouble(panel.loseEdit.getText().toString())<=Double.parseDouble(panel.loseText.getText().toString())){
								CommonUtils.showAlert(Main.getInstance(), "止损设置不符合条件");
							}else if(Double.parseDouble(panel.winEdit.getText().toString())>=Double.parseDouble(panel.winText.getText().toString())){
								CommonUtils.showAlert(Main.getInstance(), "止盈设置不符合条件");
							}else{
								if(!panel.secondConfirmed){
									panel.submitStop();
									return;
								}
								// 弹出确认信息
								StringBuffer sb = new StringBuffer();
								sb.append("商品：").append(panel.metalName).append("[")
								.append(panel.stuffCode).append("]").append("\n");
								sb.append("商品价格：").append(panel.priceEdit.getText()).append("\n");
								sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append("\n");
								sb.append("买卖方向：").append("建仓").append(
										panel.buyFlag ? "买入" : "卖出").append("\n");
								if(panel.loseEnabled){
									sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
								}
								if(panel.winEnabled){
									sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
								}
								sb.append("确认下单吗？");
								//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
								long clickTime = System.currentTimeMillis();
								if((clickTime - OrderPanel.lastSubmitTime) > 400L){
									OrderPanel.lastSubmitTime = clickTime;
									new AlertDialog.Builder(Main.getInstance())
									.setTitle("订单信息").setMessage(sb.toString())
									.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogSixthListener(this))
									.setNegativeButton(R.string.midalin_v2_cancel, null).show();							
								}
							}
						}
					}
				}else{
					// Neither stop is enabled, so no limit comparison runs. Lots and price were
					// already checked in the chain above.
					if(!panel.secondConfirmed){
					panel.submitStop();
					return;
				}
				// 弹出确认信息
				StringBuffer sb = new StringBuffer();
				// The code is joined into one string before appending, which gives the same text
				// as the other branches.
				sb.append("商品：").append(panel.metalName).append("["+panel.stuffCode+"]")
				.append("\n");
				sb.append("商品价格：").append(panel.priceEdit.getText()).append(
						"\n");
				sb.append("商品数量：").append(panel.secondNumberEdit.getText()).append(
						"\n");
				sb.append("买卖方向：").append("建仓").append(
						panel.buyFlag ? "买入" : "卖出").append("\n");
				if(panel.loseEnabled){
					sb.append("止损价格：").append(panel.loseEdit.getText()).append("\n");
				}
				if(panel.winEnabled){
					sb.append("止盈价格：").append(panel.winEdit.getText()).append("\n");
				}
				sb.append("确认下单吗？");
				//防止手抖，两次点击间隔需要超过400毫秒在点击才会触发事件
				long clickTime = System.currentTimeMillis();
				if((clickTime - OrderPanel.lastSubmitTime) > 400L){
					OrderPanel.lastSubmitTime = clickTime;
					// The seventh listener class handles confirmation for an order with no
					// stop-loss or take-profit. It is timed by the same shared lastSubmitTime
					// window.
					new AlertDialog.Builder(Main.getInstance())
					.setTitle("订单信息").setMessage(sb.toString())
					.setPositiveButton(R.string.midalin_v2_confirm,new ResetDialogSeventhListener(this))
					.setNegativeButton(R.string.midalin_v2_cancel, null).show();				
				}
			}
		}
	
	}

	}
