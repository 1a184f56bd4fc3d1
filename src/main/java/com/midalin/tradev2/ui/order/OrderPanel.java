/*
 * Builds and drives the order-entry screen for one commodity: buildView inflates the layout, reads
 * that commodity's settings list and quote from TradeRequestManager, fills the labels and wires
 * listener objects that each receive this panel. Two forms share the view; submitBuild sends
 * requestBuild from the first, and submitStop sends requestBuildOrder with stop prices from the
 * second. refreshMargin, refreshLabels, refreshStopFields and resetFields recompute derived text
 * from the current quote and inputs, and need buildView to have set stuffCode first. Several price
 * settings sit in static fields shared by every instance and are re-read from commodityInfo on
 * each computation.
 */
package com.midalin.tradev2.ui.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.trade.TradePanel;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderPanel {

	/**
	 * Set by each constructor call, so getInstance returns the most recently created panel, or
	 * null before any exists.
	 */
	private static OrderPanel instance;
	static long lastSubmitTime = 0;

	/**
	 * Constructing also reads ratioLabel from Main's resources, so Main's instance must already
	 * exist.
	 */
	public OrderPanel() {
		instance = this;
	}

	public static OrderPanel getInstance() {
		return instance;
	}

	/**
	 * index picks which TradePanel field gives the commodity position: 0 uses selectedMode, any
	 * other value uses selectedIndex; the same index is handed to the back-button listener.
	 */
	public View buildView(int index) {
		Main.getInstance().isSensor = false;

		int position = TradePanel.getInstance().selectedIndex;
		if (index == 0) {
			position = TradePanel.getInstance().selectedMode;
		}
		// Re-arms the submit throttle, so the first submit on a freshly built view is not blocked
		// by the one-second window in submitBuild and submitStop.
		CommonUtils.dialogReady = true;
		LayoutInflater layout = Main.getInstance().getInflater();
		View view = layout.inflate(R.layout.midalin_v2_build, null);

		// position indexes the parallel commodityNames and commodityCodes lists; stuffCode then
		// keys both commodityInfo and quoteMap for every later lookup in this class.
		metalName = (String) TradeRequestManager.commodityNames.get(position);
		stuffCode = (String) TradeRequestManager.commodityCodes.get(position);

		//声明单位
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		rateA = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(15);
		rateB = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(16);
		//声明止损点
		lossRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(5);
		//声明止赢点
		winRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(6);
		//买点差价
		buySpread = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(3);
		//卖点差价
		sellSpread = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(4);
		//初始值
		defaultValue = CommonUtils.formatDecimal(((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(9), "0");
		//初始买卖方向
		isBuy = TradeRequestManager.getInstance().isBusy();
		// isBuy and buyFlag start equal; isBuy drives the quoted price, the margin and
		// submitBuild, while buyFlag drives the stop-price formulas and submitStop.
		buyFlag = isBuy;

		firstImage = (ImageView) view.findViewById(R.id.mimg);
		secondImage = (ImageView) view.findViewById(R.id.eimg);
		firstLeft = (TextView) view.findViewById(R.id.firstleft);
		firstRight = (TextView) view.findViewById(R.id.firstright);

		// These calls need stuffCode already set and a quoteMap entry for it, since they parse
		// that entry's buy and sell strings.
		firstLeft.setText(computeSellValue());
		firstRight.setText(computeBuyValue());


		marginMode = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(19);
		marginValue = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(20);

		multiplier = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(1);

		String rateText = null;
		// Ratio mode turns the margin value into a whole percent by truncation: 0.08 gives 80,
		// then 8, so the suffix is "8%"; 0.085 also gives "8%". Any other mode shows the raw value
		// as a fixed amount.
		if (marginMode.equals("1")) {
			double ratio = Double.valueOf(marginValue) * 1000;

			int ratioInt = (int) (ratio / 10);
			marginSuffix = Integer.toString(ratioInt) + "%";
			rateText = ratioLabel + marginSuffix;
		} else {
			marginSuffix = "";
			rateText = "按固定值" + marginValue;
		}

		firstMarginText = (TextView) view.findViewById(R.id.txtview_occupy_margin0);
		// Both margin lines start at 0.00; refreshMargin later replaces only the first one.
		String firstOccupy = "0.00";
		firstMarginText.setText(
				Main.getInstance()
						.getResources()
						.getString(
								R.string.label_occupy_margin,
								rateText,
								CommonUtils.formatDecimal(String.valueOf(firstOccupy), "0.00")));

		secondMarginText = (TextView) view.findViewById(R.id.txtview_occupy_margin1);
		String secondOccupy = "0.00";
		secondMarginText.setText(
				Main.getInstance()
						.getResources()
						.getString(
								R.string.label_occupy_margin,
								rateText,
								CommonUtils.formatDecimal(String.valueOf(secondOccupy), "0.00")));

		priceEdit = (EditText) view.findViewById(R.id.price);
		priceEdit.setOnFocusChangeListener(new PriceFocusListener(this));

		ltText = (TextView) view.findViewById(R.id.lt);
		gtText = (TextView) view.findViewById(R.id.gt);

		// While this is true, refreshMargin prices the margin from the live quote rather than from
		// priceEdit.
		priceFromMarket = true;

		firstPanel = (ScrollView) view.findViewById(R.id.mbuild);
		secondPanel = (ScrollView) view.findViewById(R.id.ebuild);
		buildBar = (LinearLayout) view.findViewById(R.id.buildbar);

		View actionLayout = view.findViewById(R.id.righttb);
		actionLayout.setOnClickListener(new TradeActionListener(this));

		LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.buildleft);
		leftLayout.setOnClickListener(new ExpandListener(this));
		LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.buildright);
		rightLayout.setOnClickListener(new CollapseListener(this));

		TextView firstMetal = (TextView) view.findViewById(R.id.mmetal);
		firstMetal.setText(metalName);
		TextView secondMetal = (TextView) view.findViewById(R.id.emetal);
		secondMetal.setText(metalName);


		firstNumberEdit = (EditText) view.findViewById(R.id.mnumber);
		firstNumberEdit.addTextChangedListener(new MaxLengthTextWatcher(firstNumberEdit, 19));
		secondNumberEdit = (EditText) view.findViewById(R.id.enumber);
		secondNumberEdit.addTextChangedListener(new PriceMarginWatcher(this));
		priceEdit.addTextChangedListener(new MarginWatcher(this));


		String minQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(10);
		String maxQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(11);

		// The allowed range comes from entries 10 and 11 of the commodity's settings and is only
		// shown as a hint; nothing here enforces it.
		firstNumberEdit.setHint("可填范围是：" + minQty + "~" + maxQty);
		secondNumberEdit.setHint("可填范围是：" + minQty + "~" + maxQty);


		// The comparison signs and the buy or sell image follow the initial direction, and both
		// forms start the same way.
		if (isBuy) {
			ltText.setText(">");
			gtText.setText("<");
			firstImage.setImageResource(R.drawable.midalin_v2_buy);
			secondImage.setImageResource(R.drawable.midalin_v2_buy);
		} else {
			ltText.setText("<");
			gtText.setText(">");
			firstImage.setImageResource(R.drawable.midalin_v2_sell);
			secondImage.setImageResource(R.drawable.midalin_v2_sell);
		}

		priceText = (TextView) view.findViewById(R.id.mprice);


		LinearLayout firstSellBuyLayout = (LinearLayout) view.findViewById(R.id.mbuysell);
		firstSellBuyLayout.setOnClickListener(new BuySellToggleListener(this));

		LinearLayout secondSellBuyLayout = (LinearLayout) view.findViewById(R.id.ebuysell);
		secondSellBuyLayout.setOnClickListener(new DirectionToggleListener(this));

		// Must come after priceText and firstNumberEdit are assigned: priceText is used without a
		// null check, and the still-empty quantity makes the first margin 0.
		refreshMargin();


		/* 止损止赢的部分 */
		cutsEdit = (EditText) view.findViewById(R.id.cuts);
		// Custom cut entry and both stop-price fields start off, so submitBuild sends the fixed
		// value and refreshStopFields changes nothing until a toggle listener turns them on.
		useCustomCut = false;

		pointCheck = (CheckBox) view.findViewById(R.id.pointcb);

		LinearLayout pointLayout = (LinearLayout) view.findViewById(R.id.pointcut);
		pointLayout.setOnClickListener(new InputToggleListener(this));

		winEnabled = false;
		winLayout = (LinearLayout) view.findViewById(R.id.pricewin);
		winCheck = (CheckBox) view.findViewById(R.id.stopwincb);
		winEdit = (EditText) view.findViewById(R.id.pricewinet);
		winText = (TextView) view.findViewById(R.id.pricewintv);


		LinearLayout stopwinlayout = (LinearLayout) view.findViewById(R.id.stopwin);
		stopwinlayout.setOnClickListener(new PriceEntryToggleListener(this));


		loseEnabled = false;
		loseLayout = (LinearLayout) view.findViewById(R.id.pricelose);
		loseCheck = (CheckBox) view.findViewById(R.id.stoplosecb);
		loseEdit = (EditText) view.findViewById(R.id.priceloseet);
		loseText = (TextView) view.findViewById(R.id.pricelosetv);

		LinearLayout stopLayout = (LinearLayout) view.findViewById(R.id.stoplose);
		stopLayout.setOnClickListener(new AltPriceEntryToggleListener(this));


		Button backBtn = (Button) view.findViewById(R.id.back);
		// The back listener receives index so it can act on the same selection this view was built
		// for.
		backBtn.setOnClickListener(new ActionClickListener2(this, index));


		// Both confirmation flags are reset on every build and are changed by the listeners on the
		// confirm rows.
		firstConfirmed = false;
		firstConfirmCheck = (CheckBox) view.findViewById(R.id.mcb);


		LinearLayout firstCheckLayout = (LinearLayout) view.findViewById(R.id.mconfirm);
		firstCheckLayout.setOnClickListener(new FirstCheckToggleListener(this));

		secondConfirmed = false;
		secondConfirmCheck = (CheckBox) view.findViewById(R.id.ecb);
		LinearLayout secondCheckLayout = (LinearLayout) view.findViewById(R.id.econfirm);
		secondCheckLayout.setOnClickListener(new SecondCheckToggleListener(this));


		Button firstSubmitBtn = (Button) view.findViewById(R.id.msubmit);
		firstSubmitBtn.setOnClickListener(new OrderSubmitListener2(this));

		Button secondSubmitBtn = (Button) view.findViewById(R.id.esubmit);
		secondSubmitBtn.setOnClickListener(new OrderSubmitListener3(this));


		return view;
	}

	/**
	 * Also writes the quoted side matching isBuy into priceText, so it can be called whenever the
	 * quote or the inputs change; it requires a quoteMap entry for stuffCode.
	 */
	public void refreshMargin() {
		TradeRequestManager instance = TradeRequestManager.getInstance();
		HashMap<String, String> quote = (HashMap<String, String>) instance.quoteMap.get(stuffCode);
		priceText.setText(quote.get(isBuy ? "buy" : "sell"));

		double occupyMargin;
		// A null quantity field, as before buildView assigns it, is treated like an empty one.
		if (firstNumberEdit != null) {
			numberValue = firstNumberEdit.getText().toString();
		} else {
			numberValue = "";
		}
		// Ratio mode: price × margin value × multiplier × quantity, e.g. 300 × 0.08 × 1000 × 2 =
		// 48000. Fixed mode drops the price: 0.08 × 1000 × 2 = 160. Any empty or non-numeric
		// input gives 0.
		if (marginMode.equals("1")) {
			// In ratio mode the price is the quoted side matching isBuy unless priceFromMarket is
			// false, in which case the user's priceEdit text is used.
			if (priceFromMarket) {
				priceValue = quote.get(isBuy ? "buy" : "sell");
			} else {
				if (priceEdit != null)
					priceValue = priceEdit.getText().toString();
				else
					priceValue = "";
			}
			if (!TextUtils.isEmpty(priceValue) && !TextUtils.isEmpty(marginValue)
					&& !TextUtils.isEmpty(multiplier) && !TextUtils.isEmpty(numberValue)) {
				// Non-numeric text in any factor is caught and gives 0 rather than an exception.
				try {
					occupyMargin = Double.valueOf(priceValue) * Double.valueOf(
							marginValue) * Double.valueOf(multiplier) * Double.valueOf(numberValue);
				} catch (NumberFormatException e) {
					occupyMargin = 0.0;
				}
			} else {
				occupyMargin = 0.0;
			}
		} else {
			if (!TextUtils.isEmpty(marginValue) && !TextUtils.isEmpty(multiplier) && !TextUtils.isEmpty(
					numberValue)) {
				try {
					occupyMargin = Double.valueOf(marginValue) * Double.valueOf(multiplier) * Double.valueOf(
							numberValue);
				} catch (NumberFormatException e) {
					occupyMargin = 0.0;
				}
			} else {
				occupyMargin = 0.0;
			}
		}

		// Only the first form's margin line is updated; its label part is rebuilt the same way
		// buildView built it.
		if (firstMarginText != null) {
			firstMarginText.setText(
					Main.getInstance()
							.getResources()
							.getString(
									R.string.label_occupy_margin,
									marginMode.equals("1") ? ratioLabel + marginSuffix : "按固定值" + marginValue,
									CommonUtils.formatDecimal(String.valueOf(occupyMargin), "0.00")));

		}
	}

	/**
	 * Null checks let this run before buildView, where it then does nothing.
	 */
	public void refreshLabels() {
		if (firstLeft != null) {
			firstLeft.setText(computeSellValue());
		}
		if (firstRight != null) {
			firstRight.setText(computeBuyValue());
		}
	}

	/**
	 * Throttle: returns only when dialogReady is false and the previous accepted submit was at
	 * most 1000 ms ago; e.g. clicks at t=0 and t=600 send once, a click at t=1200 sends again.
	 * buildView resets dialogReady to true.
	 */
	public void submitBuild() {
		long reqTime = System.currentTimeMillis();
		if (!CommonUtils.dialogReady && reqTime - CommonUtils.lastTime <= 1000) {
			return;
		}
		CommonUtils.dialogReady = false;
		CommonUtils.lastTime = reqTime;

		// A loading dialog is created only if none is showing, so repeated submits reuse the
		// visible one.
		if (HttpSender.progressDialog== null ||!HttpSender.progressDialog.isShowing()){
			HttpSender.progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(), 15);


		}

		// When custom cut entry is off, the fixed string 65535 goes in place of cutsEdit's text;
		// the quantity is sent as typed, with no range check here.
		TradeRequestManager.getInstance()
				.requestBuild(stuffCode, isBuy, firstNumberEdit.getText().toString(), useCustomCut ? cutsEdit.getText().toString() : "65535", true, "1", "", 15);


	}

	public void submitStop() {

		long requestTime = System.currentTimeMillis();
		if (!CommonUtils.dialogReady && requestTime - CommonUtils.lastTime <= 1000) {
			return;
		}
		CommonUtils.dialogReady = false;
		CommonUtils.lastTime = requestTime;
		if (HttpSender.progressDialog== null ||!HttpSender.progressDialog.isShowing()){
			HttpSender.progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(), 201);

		}


		// Empty stop fields are sent as "0"; non-empty text is passed as typed.
		String profitPrice = "0";
		if (winEdit.getText().toString().length() > 0) {
			profitPrice = winEdit.getText().toString();
		}

		String lossPrice = "0";
		if (loseEdit.getText().toString().length() > 0) {
			lossPrice = loseEdit.getText().toString();
		}

		TradeRequestManager instance = TradeRequestManager.getInstance();
		// Uses buyFlag, not isBuy, for the direction, and priceEdit's text as the order price.
		instance.requestBuildOrder(stuffCode, buyFlag,
				priceEdit.getText().toString(), secondNumberEdit.getText().toString(),
				lossPrice, profitPrice, 201);

	}

	/**
	 * Quoted sell price minus sellSpread times priceUnit, e.g. 300.5 − 2 × 0.1 = 300.3; the same
	 * entry-12 string then serves as the pattern for CommonUtils.formatDecimal. Refreshes the
	 * static priceUnit and sellSpread as a side effect.
	 */
	public String computeSellValue() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		sellSpread = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(4);
		String rv = String.valueOf((Double.valueOf(Double.parseDouble(
				((HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode)).get("sell"))) - Double.parseDouble(
				sellSpread) * Double.parseDouble(priceUnit)));
		rv = CommonUtils.formatDecimal(rv,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
		return rv;
	}

	/**
	 * Mirror of computeSellValue on the other side: quoted buy plus buySpread × priceUnit, e.g.
	 * 300.7 + 2 × 0.1 = 300.9.
	 */
	public String computeBuyValue() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		buySpread = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(3);
		String rv = String.valueOf((Double.valueOf(Double.parseDouble(
				((HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode)).get("buy")) + Double.parseDouble(
				buySpread) * Double.parseDouble(priceUnit))));
		rv = CommonUtils.formatDecimal(rv,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
		return rv;

	}

	/**
	 * For a buy: entered price + winRate × priceUnit − (quoted buy − quoted sell). With price 300,
	 * winRate 5, unit 0.1, buy 300.4, sell 300.0: 300 + 0.5 − 0.4 = 300.1. A blank price returns
	 * ""; non-numeric text alerts, clears priceEdit and returns "".
	 */
	public String computeWinValueBuy() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		winRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(6);
		HashMap<String, String> quoteDataMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode);
		String sellPrice = quoteDataMap.get("sell");
		String spreadKey = "buy";
		double priceDiff = (Double.parseDouble(quoteDataMap.get(spreadKey)) - Double.parseDouble(sellPrice));
		String winValue;
		if ("".equals(priceEdit.getText().toString().trim())) {
			winValue = "";
		} else {

			if (!CommonUtils.isValidNumber(priceEdit.getText().toString())) {
				CommonUtils.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
				// Clearing priceEdit also notifies the MarginWatcher added to it in buildView.
				priceEdit.setText("");
				winValue = "";
			} else {

				winValue = String.valueOf(
						Double.valueOf(Double.parseDouble(priceEdit.getText().toString()) + Double.parseDouble(
								winRate) * Double.parseDouble(priceUnit) - priceDiff)
				);
				winValue = CommonUtils.formatDecimal(winValue,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
			}

		}
		return winValue;
	}

	/**
	 * For a sell: spread difference + price − winRate × priceUnit; the numbers above give 0.4 +
	 * 300 − 0.5 = 299.9.
	 */
	public String computeWinValueSell() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		winRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(6);
		HashMap<String, String> quoteDataMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode);
		String sellPrice = quoteDataMap.get("sell");
		String spreadKey = "buy";
		double priceDiff = (Double.parseDouble(quoteDataMap.get(spreadKey)) - Double.parseDouble(sellPrice));
		String winValue;
		if ("".equals(priceEdit.getText().toString().trim())) {
			winValue = "";
		} else {

			if (!CommonUtils.isValidNumber(priceEdit.getText().toString())) {
				CommonUtils.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
				priceEdit.setText("");
				winValue = "";
			} else {

				winValue = String.valueOf(
						Double.valueOf(priceDiff + Double.parseDouble(priceEdit.getText().toString()) - Double.parseDouble(
								winRate) * Double.parseDouble(priceUnit))
				);
				winValue = CommonUtils.formatDecimal(winValue,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
			}

		}
		return winValue;

	}

	/**
	 * For a buy: price − lossRate × priceUnit − spread difference; with lossRate 5 and the numbers
	 * above, 300 − 0.5 − 0.4 = 299.1.
	 */
	public String computeLoseValueBuy() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		lossRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(5);
		HashMap<String, String> quoteDataMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode);
		String sellPrice = quoteDataMap.get("sell");
		String spreadKey = "buy";
		double priceDiff =
				(Double.parseDouble(quoteDataMap.get(spreadKey)) - Double.parseDouble(sellPrice));
		String loseValue;
		if ("".equals(priceEdit.getText().toString().trim())) {
			loseValue = "";
		} else {

			if (!CommonUtils.isValidNumber(priceEdit.getText().toString())) {
				CommonUtils.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
				priceEdit.setText("");
				loseValue = "";
			} else {

				loseValue = String.valueOf(Double.valueOf(
						Double.parseDouble(priceEdit.getText().toString()) - Double.parseDouble(
								lossRate) * Double.parseDouble(priceUnit) - priceDiff));
				loseValue = CommonUtils.formatDecimal(loseValue,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
			}

		}
		return loseValue;

	}

	/**
	 * For a sell: spread difference + price + lossRate × priceUnit, e.g. 0.4 + 300 + 0.5 = 300.9.
	 */
	public String computeLoseValueSell() {
		priceUnit = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(12);
		lossRate = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(5);
		HashMap<String, String> quoteDataMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap.get(stuffCode);
		String sellPrice = quoteDataMap.get("sell");
		String spreadKey = "buy";
		double priceDiff =
				(Double.parseDouble(quoteDataMap.get(spreadKey)) - Double.parseDouble(sellPrice));
		String loseValue;
		if ("".equals(priceEdit.getText().toString().trim())) {
			loseValue = "";
		} else {

			if (!CommonUtils.isValidNumber(priceEdit.getText().toString())) {
				CommonUtils.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
				priceEdit.setText("");
				loseValue = "";
			} else {

				loseValue = String.valueOf(Double.valueOf(
						priceDiff + Double.parseDouble(priceEdit.getText().toString()) + Double.parseDouble(
								lossRate) * Double.parseDouble(priceUnit)));
				loseValue = CommonUtils.formatDecimal(loseValue,((ArrayList<String>) TradeRequestManager.commodityInfo.get(stuffCode)).get(12));
			}

		}
		return loseValue;

	}

	/**
	 * The formula follows buyFlag; a field whose flag is off keeps its old text.
	 */
	public void refreshStopFields() {
		if (loseEnabled) {
			loseText.setText(buyFlag ? computeLoseValueBuy()
					: computeLoseValueSell());
		}

		if (winEnabled) {
			winText.setText(buyFlag ? computeWinValueBuy()
					: computeWinValueSell());
		}
	}

	/**
	 * Null checks let this run before buildView, where only defaultValue is refreshed.
	 */
	public void resetFields() {

		// Entry 9 of the settings, formatted with pattern "0", becomes the cuts field's text.
		defaultValue = CommonUtils.formatDecimal(((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(9), "0");


		if (cutsEdit != null) {
			cutsEdit.setText(defaultValue);
		}

		if (firstNumberEdit != null) {

			String minQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(10);
			String maxQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(11);

			firstNumberEdit.setHint("可填范围是：" + minQty + "~" + maxQty);

		}
		if (secondNumberEdit != null) {
			String minQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(10);
			String maxQty = ((ArrayList<String>) TradeRequestManager.getInstance().commodityInfo.get(stuffCode)).get(11);

			secondNumberEdit.setHint("可填范围是：" + minQty + "~" + maxQty);
		}
	}

	LinearLayout buildBar;
	ScrollView firstPanel;
	ScrollView secondPanel;
	ImageView firstImage;
	ImageView secondImage;
	private TextView firstLeft;
	private TextView firstRight;

	private TextView firstMarginText;
	TextView secondMarginText;

	TextView gtText;
	TextView ltText;

	String metalName;
	String stuffCode;

	TextView priceText;
	public EditText priceEdit;
	public EditText firstNumberEdit;
	public EditText secondNumberEdit;

	/**
	 * True means refreshMargin takes the price from the quote instead of priceEdit.
	 */
	public boolean priceFromMarket;

	boolean isBuy;

	String marginMode;
	String marginValue;
	String multiplier;
	String priceValue;
	String numberValue;

	//声明单位
	public static String priceUnit = null;
	/**
	 * This and the neighbouring settings are static, so every OrderPanel shares them; the compute
	 * methods re-read the ones they use from commodityInfo for stuffCode before each use.
	 */
	public static String rateA = null;
	public static String rateB = null;
	//声明止损点
	public static String lossRate = null;
	//声明止赢点
	public static String winRate = null;

	//买点差价
	public static String buySpread = null;
	//卖点差价
	public static String sellSpread = null;
	//初始值
	public String defaultValue = null;
	//买卖方向
	boolean buyFlag;

	CheckBox pointCheck;
	public EditText cutsEdit;
	boolean useCustomCut;

	CheckBox winCheck, loseCheck;
	public EditText winEdit, loseEdit;


	LinearLayout winLayout, loseLayout;

	TextView winText, loseText;

	/**
	 * Set by the toggle listeners; refreshStopFields and PriceFocusListener update a stop label
	 * only while its flag is true.
	 */
	boolean winEnabled, loseEnabled;

	CheckBox firstConfirmCheck;
	public boolean firstConfirmed;
	CheckBox secondConfirmCheck;
	public boolean secondConfirmed;

	//按比例模式的标签文字
	String ratioLabel = Main.getInstance().getResources().getString(R.string.ratio1);

	//实际的比例数值
	String marginSuffix = "";
}
