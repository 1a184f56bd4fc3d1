/*
 * Builds the order form for the commodity chosen in OrderDetailView and submits it through
 * TradeRequestManager. The side comes from TradeRequestManager's busy flag, which
 * OrderClickListener sets beforehand. The toggle listeners flip the stop-loss, back-build and
 * confirm options held in this object's fields. The constructor stores itself as the shared
 * instance, so getInstance returns null before any instance is built and the newest instance
 * afterwards.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class TotalDropPage {

	boolean isBuy;// 是否是买入，否则就是卖出
	TextView priceView;

	CheckBox confirmCheckBox;// 确认的勾选
	CheckBox pointCheckBox;// 这里是止损的勾选
	CheckBox backBuildCheckBox;// 这个则是反手开仓的勾选
	EditText numberEdit;
	EditText cutsEdit;
	EditText backBuildEdit; // 反手开仓
	boolean isConfirmed;
	boolean pointCutEnabled;
	boolean backBuildEnabled;
	/**
	 * Formatted from index 9 of the commodity info for metalCode; PointCutToggleListener copies it
	 * into cutsEdit.
	 */
	String defaultCuts = null;
	boolean submitting = false;
	private ImageView typeImage;
	double limitLow;
	double limitHigh;
	// 记录当前点击的商品
	String metalName;
	String metalCode;

	static long lastQueryTime = 0L;
	
	private static TotalDropPage instance;

	public TotalDropPage() {
		
		instance = this;
	}
	/*单例模式*/
	public static TotalDropPage getInstance() {
		return instance;
	}

	public View createTotalDropView() {
	// Opens the CommonUtils.dialogReady guard so the first submitOrder after the form is built
	// goes through.
	CommonUtils.dialogReady=true;
		View view = Main.getInstance().getInflater()
				.inflate(R.layout.midalin_v2_totaldrop, null);
		// Name and code come from the same selectedPosition, so both refer to one commodity.
		metalName = (String) TradeRequestManager.commodityNames
				.get(OrderDetailView.getInstance().selectedPosition);
		metalCode = (String) TradeRequestManager.commodityCodes
				.get(OrderDetailView.getInstance().selectedPosition);

		TradeRequestManager.getInstance();
		defaultCuts = CommonUtils.formatDecimal(
				(String) ((ArrayList) TradeRequestManager.commodityInfo
						.get(metalCode)).get(9), "0");

		// 商品名称
		TextView metalText = (TextView) view.findViewById(R.id.mmetal);
		metalText.setText(this.metalName);

		view.findViewById(R.id.righttb).setOnClickListener(
				new TotalDropRefreshListener(this));
		numberEdit = (EditText)view.findViewById(R.id.mnumber);
		numberEdit.addTextChangedListener(new MaxLengthTextWatcher(numberEdit,19));
		// OrderClickListener sets this false for a held buy, so closing that buy makes isBuy
		// false.
		isBuy = TradeRequestManager.getInstance().isBusy();
		if (isBuy)
			numberEdit.setHint("可填范围:1 ~ " + OrderDetailView.getInstance().selectedCode);
		else
			numberEdit.setHint("可填范围:1 ~ " + OrderDetailView.getInstance().selectedCode);

		typeImage = ((ImageView) view.findViewById(R.id.mimg));
		if (isBuy)
			typeImage.setImageResource(R.drawable.midalin_v2_buy);
		else
			typeImage.setImageResource(R.drawable.midalin_v2_sell);

		priceView = (TextView) view.findViewById(R.id.mprice);
		// Needs metalCode and isBuy, both set above.
		refreshPrice();

		// The options start off each time the form is built, and the listeners below flip them.
		pointCutEnabled = false;
		pointCheckBox = (CheckBox) view.findViewById(R.id.pointcb);
		cutsEdit = (EditText) view.findViewById(R.id.cuts);

		// 点选是否包含止损
		view.findViewById(R.id.pointcut).setOnClickListener(
				new PointCutToggleListener(this));

		backBuildEnabled = false;
		backBuildCheckBox = (CheckBox) view.findViewById(R.id.bb);
		backBuildEdit = (EditText) view.findViewById(R.id.bnumber);
		backBuildEdit.addTextChangedListener(new MaxLengthTextWatcher(backBuildEdit,19));
		// 选择反手开仓量
		view.findViewById(R.id.backbuild).setOnClickListener(
				new BackBuildToggleListener(this));

		// 返回
		((Button) view.findViewById(R.id.back))
				.setOnClickListener(new TotalDropBackListener(this));

		isConfirmed = false;
		confirmCheckBox = (CheckBox) view.findViewById(R.id.mcb);

		view.findViewById(R.id.mconfirm).setOnClickListener(
				new ConfirmToggleListener(this));
		// 点击下单
		((Button) view.findViewById(R.id.msubmit_p))
				.setOnClickListener(new OrderClickListener2(this));
		return view;
	}

	final void submitOrder() {
		
		long currentTime = System.currentTimeMillis();
		
		// Proceeds when the guard is open or more than 1000 ms have passed since the last accepted
		// submit. While the guard stays closed, a second tap 400 ms after the first is dropped,
		// but a tap 1200 ms later goes through.
		if (CommonUtils.dialogReady || currentTime - CommonUtils.lastTime > 1000)
		{
		
		CommonUtils.dialogReady=false;
		CommonUtils.lastTime=currentTime;
	
		// Shows a loading dialog only if none is showing; backBuildEnabled picks its argument.
		if((HttpSender.progressDialog==null)||(!HttpSender.progressDialog.isShowing()))
		{
			HttpSender.progressDialog=CommonUtils.showLoadingDialog(Main.getInstance(),backBuildEnabled ? 172 : 162);
		}
		// The stop-loss text is sent only when that option is on, otherwise "65535". The last
		// argument is 162 without back-build and 172 with it.
		TradeRequestManager
				.getInstance()
				.requestBuild(
						metalCode,
						isBuy,
						numberEdit.getText().toString(),
						pointCutEnabled ? cutsEdit.getText().toString()
								: "65535", false,"2", OrderDetailView
										.getInstance().selectedCode2, backBuildEnabled == false ? 162
								: 172);
		}
	}

	public void submitBackBuild() {
			// Runs only while the guard is open, with no time fallback, and then closes the guard;
			// it sends the back-build amount with the flag true and 152.
			if(CommonUtils.dialogReady)
			{
				CommonUtils.dialogReady=false;
				TradeRequestManager.getInstance().requestBuild(metalCode, isBuy,
					backBuildEdit.getText().toString(),
					pointCutEnabled ? cutsEdit.getText().toString() : "65535",
					true, "2", OrderDetailView.getInstance().selectedCode2, 152);
			}
	}

	/**
	 * Shows the buy quote when isBuy, otherwise sell; quoteMap must have an entry for metalCode.
	 */
	public void refreshPrice() {
		CharSequence price = (CharSequence) ((HashMap) TradeRequestManager.getInstance()
				.quoteMap.get(metalCode)).get(isBuy ? "buy" : "sell");
		priceView.setText(price);
	}

	/**
	 * Recomputes defaultCuts for the current metalCode and writes it into cutsEdit once the form
	 * exists; before that, cutsEdit is null and only defaultCuts changes.
	 */
	public void resetCuts() {
		TradeRequestManager.getInstance();
		defaultCuts = CommonUtils.formatDecimal(
				(String) ((ArrayList) TradeRequestManager.commodityInfo
						.get(metalCode)).get(9), "0");
		// 刷新点位
		if (cutsEdit != null)
			cutsEdit.setText(this.defaultCuts);
	}
}
