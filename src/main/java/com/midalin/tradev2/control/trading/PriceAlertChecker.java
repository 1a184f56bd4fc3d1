/*
 * Checks stored alert rules against current quotes and account figures, and signals matches.
 * refreshPrices parses the buy and sell text of each commodity code, then calls checkAlerts.
 * checkAlerts loads four account figures into the open, high, low and close fields and walks every
 * enabled rule whose HH:mm window covers the current minute. matchesRule splits each rule code
 * into a type and a comparison digit. Each matching rule adds a line to one message sent through
 * the constructor's handler and may trigger a sound.
 */
package com.midalin.tradev2.control.trading;

import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.ui.order.AccountInfo;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.warning.AlertRule;
import com.midalin.tradev2.warning.WarningDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * <pre>
 * 此类检测是否触及预警规则，并发送提示
 *
 * </pre>
 */
public class PriceAlertChecker {
	/**
	 * Alert rules loaded from WarningDao; each element is cast to AlertRule.
	 */
	private Vector holdings;
	private WarningDao helper;
	private static PriceAlertChecker instance;
	private Handler handler;
	private StringBuffer alertText;
	private boolean hasAlert = false;
	private boolean needVibrate = false;
	public boolean active;
	private boolean enabled = true;

	/**
	 * Account figures stored under price names. loadIndexPrices fills them before every check, and
	 * matchesRule compares them for type codes 1 to 4.
	 */
	private double openPrice;
	private double highPrice;
	private double lowPrice;
	private double closePrice;


	/**
	 * The current rule's window and the time now, in seconds since midnight. If a time fails to
	 * parse, these keep the values from the last rule checked.
	 */
	long nowSeconds;
	long startSeconds;
	long endSeconds;
	double targetPrice;
	int typeCode;
	int subCode;
	int compareOp;


	/**
	 * Sized from commodityCodes when the checker is built; refreshPrices covers only that many
	 * codes, in list order.
	 */
	double[] buyPrices = new double[TradeRequestManager.commodityCodes.size()];
	double[] sellPrices = new double[TradeRequestManager.commodityCodes.size()];

	String buyText = "";
	String sellText = "";


	public static PriceAlertChecker getInstance() {
		return instance;
	}

	public PriceAlertChecker(Handler handler) {
		instance = this;
		active = true;
		helper = WarningDao.getInstance();
		holdings = helper.loadWarnings();
		this.handler = handler;

	}


	/**
	 * Splits the code into thousands (type), the next two digits and the last digit (comparison).
	 * For example, 2002 gives type 2, sub 0, op 2, and 15 gives type 0, op 5, meaning sell price
	 * below target. Type 0 compares the live quote for code; other types compare the account
	 * figures.
	 */
	private boolean matchesRule(int ruleCode, double targetPrice, String code) {
		typeCode = ruleCode / 1000;
		subCode = ruleCode % 1000 / 10;
		compareOp = ruleCode % 10;/* 比较功能 0：大于 1:等于 2：小于 */



		if (typeCode == 0) {
			double buyPrice = 0.0;
			double sellPrice = 0.0;
			// A "--" quote leaves the price at 0.0 instead of parsing it.
			if(!"--".equals(TradeRequestManager.getInstance().getQuote(code).get("buy")))
			buyPrice = Double.valueOf((String) TradeRequestManager.getInstance().getQuote(code).get("buy"));

			if(!"--".equals(TradeRequestManager.getInstance().getQuote(code).get("sell")))
			    sellPrice = Double.valueOf((String) TradeRequestManager.getInstance().getQuote(code).get("sell"));


			// Ops 0 to 2 test the buy price and 3 to 5 the sell price, each as greater, equal or
			// less. Ops 6 to 9 fall through to the switch below and return false.
			switch (compareOp) {
				case 0:
					return buyPrice > targetPrice;
				case 1:
					return buyPrice == targetPrice;
				case 2:
					return buyPrice < targetPrice;
				case 3:
					return sellPrice > targetPrice;
				case 4:
					return sellPrice == targetPrice;
				case 5:
					return sellPrice < targetPrice;
			}
		}

		// Only these exact codes match, so a nonzero middle part such as 1010 returns false. The
		// open figure is multiplied by 100 first, so 0.5 is tested as 50.
		switch (ruleCode) {
			case 1000:
				return openPrice*100 > targetPrice;
			case 1001:
				return openPrice*100 == targetPrice;
			case 1002:
				return openPrice*100 < targetPrice;
			case 2000:
				return highPrice > targetPrice;
			case 2001:
				return highPrice == targetPrice;
			case 2002:
				return highPrice < targetPrice;
			case 3000:
				return lowPrice > targetPrice;
			case 3001:
				return lowPrice == targetPrice;
			case 3002:
				return lowPrice < targetPrice;
			case 4000:
				return closePrice > targetPrice;
			case 4001:
				return closePrice == targetPrice;
			case 4002:
				return closePrice < targetPrice;
			default:
				return false;
		}
	}


	/**
	 * A "--" quote becomes 0, a null or empty one keeps the previous value, and anything else is
	 * parsed. The checks run afterwards on fresh figures.
	 */
	public void refreshPrices() {
		for (int i = 0; i < buyPrices.length; i++) {
			buyText = (String) TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(i)).get("buy");
			sellText = (String) TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(i)).get("sell");


			if ("--".equals(buyText))
				buyPrices[i] = 0;//--处理
			else if (buyText != null && !"".equals(buyText))
				buyPrices[i] = Double.valueOf(buyText);



			if ("--".equals(sellText))
				sellPrices[i] = 0;
			else if (sellText != null && !"".equals(sellText))
				sellPrices[i] = Double.valueOf(sellText);
		}
		checkAlerts();
	}

	/**
	 * Version 1.2 or higher uses the risk ratio, two account amounts and the second profit-summary
	 * entry. Older versions take entries 4, 0, 1 and 3 of updateAccountValues(1), calling it once
	 * per field.
	 */
	public void loadIndexPrices() {
		if (Double.valueOf(SessionInfo.getVersion()) >= 1.2) {
			openPrice = AccountInfo.getInstance().fundsRiskRatio;//开盘价代表风险率
			highPrice = AccountInfo.getInstance().eqtAmount;
			lowPrice = AccountInfo.getInstance().ufAmount;
			closePrice = AccountInfo.getInstance().calcProfitSummary()[1];//收盘价代表利润合计
		} else {
			openPrice = AccountInfo.getInstance().updateAccountValues(1)[4];
			highPrice = AccountInfo.getInstance().updateAccountValues(1)[0];
			lowPrice = AccountInfo.getInstance().updateAccountValues(1)[1];
			closePrice = AccountInfo.getInstance().updateAccountValues(1)[3];
		}
	}

	public void checkAlerts() {
		loadIndexPrices();
		// Reset on every pass so one check's result does not carry into the next.
		hasAlert = false;
		needVibrate = false;

		// With no rules loaded, nothing is checked, sent or played.
		if (holdings != null) {
			alertText = new StringBuffer();

			for (int j = 0; j < holdings.size(); j++) {
				AlertRule alertRule = (AlertRule) holdings.get(j);   //如果开关没有开启，跳出本次循环

				// A flag of 0 means the rule is switched off.
				if(alertRule.getEnabledFlag() != 0) {

					int ruleToCheck = alertRule.getRuleCode();
					targetPrice = Double.valueOf(alertRule.getTargetPrice());/* 目标价格 */
					String startTime = alertRule.getStartTime();
					String endTime = alertRule.getEndTime();


					// Only hour and minute count: 09:30 becomes 34200, and now is cut to the
					// minute, so both ends are inclusive. A window must not cross midnight,
					// because a start above the end matches no time.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Date start = null;
					Date end = null;

					try {
						start = sdf.parse(startTime);
						end = sdf.parse(endTime);
						Calendar c1 = Calendar.getInstance();
						c1.setTime(start);
						startSeconds =  c1.get(Calendar.HOUR_OF_DAY) * 3600 + c1.get(Calendar.MINUTE) * 60;
						c1.setTime(end);

						endSeconds =  c1.get(Calendar.HOUR_OF_DAY) * 3600 + c1.get(Calendar.MINUTE) * 60;
						c1.setTime(new Date());

						nowSeconds =  c1.get(Calendar.HOUR_OF_DAY) * 3600 + c1.get(Calendar.MINUTE) * 60;

					} catch (ParseException e) {
						e.printStackTrace();
					}
					boolean isInTimeRange = nowSeconds >= startSeconds &&nowSeconds<=endSeconds;
					if(!isInTimeRange){
						continue;
					}

					// Type 0 rules read a commodity quote, so rules whose code is not in
					// commodityCodes are skipped before matchesRule looks the quote up.
					typeCode = ruleToCheck / 1000;


					//跳过不在当前行情列表中的商品代码
					if ((typeCode == 0)&&!TradeRequestManager.commodityCodes.contains(alertRule.getCode())){
						continue;
					}


					if (matchesRule(ruleToCheck, targetPrice, alertRule.getCode())) {
						String alertFeature = alertRule.getAlertMode();
						StringBuffer individualText = new StringBuffer();
						// Name, index name, comparison name and target price, joined by spaces and
						// ended with a newline.
						individualText.append(alertRule.getName()).append(" ").append(alertRule.getIndexName()).append(" ").append(alertRule.getCompareName()).append(" ").append(alertRule.getTargetPrice()).append("\n");

						//10：仅弹框 11：弹框并提醒 01：仅提醒
						if ("10".equals(alertFeature)) {
							hasAlert = true;
							alertText.append(individualText.toString());
						} else if ("11".equals(alertFeature)) {
							hasAlert = true;
							alertText.append(individualText.toString());
							needVibrate = true;
						} else if ("01".equals(alertFeature)) {
							// Mode "01" sounds without adding text, so no message is sent unless
							// another rule sets hasAlert.
							needVibrate = true;
						}
					}
				}
			}
			// The last newline is cut off. The message sets only obj, so its what field is 0.
			if (hasAlert) {
				Message notification = new Message();
				notification.obj = alertText.toString()
						.substring(0, alertText.length() - 1);
				handler.sendMessage(notification);
			}
			// The sound plays once per check, however many rules asked for it.
			if (needVibrate)
				CommonUtils.playSound();
		}
	}

	/**
	 * Call after rules change in WarningDao; until then checkAlerts keeps using the list loaded by
	 * the constructor.
	 */
	public void reloadHoldings() {
		holdings = helper.loadWarnings();
	}



}
