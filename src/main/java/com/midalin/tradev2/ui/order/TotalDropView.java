/*
 * Builds and drives the order form for the commodity picked in QueryPage. createView reads the
 * commodity, its price and its default point-cut value, wires the toggles and buttons, and resets
 * the per-form flags. Toggle listeners such as PointCutToggleListener2 change the fields held
 * here, and submitOrder or submitBackBuild then turns those fields into a single requestBuild
 * call. CommonUtils.dialogReady and lastTime gate submits against repeats, and refreshPriceText
 * and refreshPointCut let new data update an open form.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;

import java.util.ArrayList;
import java.util.HashMap;

public class TotalDropView {
	/**
	 * Set by each constructor call; getInstance returns null before one runs.
	 */
	private static TotalDropView instance;
	CheckBox backBuildCheckBox;
	EditText backBuildEdit;
	CheckBox pointCheckBox;
	CheckBox confirmCheckBox;
	EditText cutsEdit;
	EditText numberEdit;
	boolean isBuy;
	boolean isSubmitting;
	boolean pointCutEnabled;
	boolean backBuildEnabled;
	double priceHigh;
	double priceLow;
	TextView priceText;
	String metalName;
	String productCode;

	private ImageView directionImage;
	/**
	 * Default point-cut text, null until createView or refreshPointCut reads it.
	 */
	String pointCutValue = null;
	static long lastConfirmTime = 0;

	public TotalDropView(){
		instance = this;
	}

	public static
	TotalDropView getInstance(){
		return instance;
	}

	final void submitOrder(){
		long newTime = System.currentTimeMillis();
		// ignore repeated submits within one second unless a new submit is allowed
		if(!CommonUtils.dialogReady && newTime - CommonUtils.lastTime <=1000){
			return;
		}
		// Clearing dialogReady puts the next second's repeat taps under the timer.
		CommonUtils.dialogReady = false;
		CommonUtils.lastTime = newTime;
		// A loading dialog is made only when none is showing; its code, 171 with reverse build on
		// and 161 otherwise, matches the last argument of the request.
		if(HttpSender.progressDialog==null || !HttpSender.progressDialog.isShowing()){
			HttpSender.progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(), backBuildEnabled?171:161);
		}
		// With point cut off, the stop field is "65535" instead of the edit's text; the remaining
		// fixed arguments are false, "1" and an empty string.
		TradeRequestManager.getInstance().requestBuild(
				productCode, isBuy, numberEdit.getText().toString(), 
				pointCutEnabled?cutsEdit.getText().toString():"65535", false, "1", "", 
				backBuildEnabled?171:161);
	}

	public View createView() {
		// Marks submits as allowed, so the first submit on a fresh form passes the repeat check.
		CommonUtils.dialogReady = true;
		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_totaldrop, null);
		// commodityNames and commodityCodes are read at the same QueryPage index, so the two lists
		// must stay in step.
		metalName = (String)TradeRequestManager.commodityNames.get(QueryPage.getInstance().selectedIndex);
		productCode = (String)TradeRequestManager.commodityCodes.get(QueryPage.getInstance().selectedIndex);
		((TextView)view.findViewById(R.id.mmetal)).setText(metalName);
		TradeRequestManager.getInstance();
		// The default point-cut is field 9 of the commodity's info list, passed through
		// formatDecimal with "0"; commodityInfo must hold an entry for productCode.
		pointCutValue = CommonUtils.formatDecimal((String)((ArrayList)TradeRequestManager.commodityInfo.get(productCode)).get(9), "0");
		numberEdit = (EditText)view.findViewById(R.id.mnumber);
		view.findViewById(R.id.righttb).setOnClickListener
				(new TotalDropRightListener(this));

		// Sets the direction of the form: true shows the buy image and reads the buy quote.
		isBuy = TradeRequestManager.getInstance().isBusy();
		if(isBuy)
			numberEdit.setHint("可填范围：1 ~ "+QueryPage.getInstance().selectedType);
		else
			numberEdit.setHint("可填范围：1 ~ "+QueryPage.getInstance().selectedType);

		directionImage = ((ImageView)view.findViewById(R.id.mimg));
		if (isBuy)
			directionImage.setImageResource(R.drawable.midalin_v2_buy);
		else
			directionImage.setImageResource(R.drawable.midalin_v2_sell);
		priceText = ((TextView)view.findViewById(R.id.mprice));
		// Must follow the productCode and priceText assignments above, since it reads both.
		refreshPriceText();
		// Each form starts with both options off and no submit in progress, whatever the previous
		// form held.
		pointCutEnabled = false;
		pointCheckBox = ((CheckBox)view.findViewById(R.id.pointcb));
		cutsEdit = ((EditText)view.findViewById(R.id.cuts));
		((LinearLayout)view.findViewById(R.id.pointcut)).setOnClickListener(
				new PointCutToggleListener2(this));
		backBuildEnabled = false;
		backBuildCheckBox = ((CheckBox)view.findViewById(R.id.bb));
		backBuildEdit = ((EditText)view.findViewById(R.id.bnumber));
		((LinearLayout)view.findViewById(R.id.backbuild)).setOnClickListener(
				new ReverseBuildToggleListener(this));
		((Button)view.findViewById(R.id.back)).setOnClickListener(
				new OrderRequestClickListener(this));
		isSubmitting = false;
		confirmCheckBox = ((CheckBox)view.findViewById(R.id.mcb));
		((LinearLayout)view.findViewById(R.id.mconfirm)).setOnClickListener(
				new ConfirmToggleListener3(this));
		((Button)view.findViewById(R.id.msubmit_p)).setOnClickListener(
				new TotalDropSubmitListener(this));
		return view;
	}

	public void submitBackBuild(){
		// Reverse build checks only the dialogReady flag, with no one-second window and no loading
		// dialog; it sends the back-build quantity, true and code 151.
		if(!CommonUtils.dialogReady)
			return;
		CommonUtils.dialogReady = false;
		TradeRequestManager.getInstance().requestBuild(
				productCode, isBuy, backBuildEdit.getText().toString(), 
				pointCutEnabled?cutsEdit.getText().toString():"65535", 
						true, "1", "", 151);
	}

	public void refreshPriceText(){
		// quoteMap must hold a quote for productCode; the price shown is its "buy" or "sell"
		// entry, chosen by isBuy.
		HashMap quote = (HashMap<String,String>)TradeRequestManager.getInstance().quoteMap.get(productCode);
		priceText.setText((CharSequence)quote.get(isBuy? "buy":"sell"));
	}

	public void refreshPointCut(){
		TradeRequestManager.getInstance();
		// Rereads field 9 after new commodity data and updates the edit only once createView has
		// made it, whether or not the point-cut box is ticked.
		pointCutValue = CommonUtils.formatDecimal((String)((ArrayList)TradeRequestManager.commodityInfo.get(productCode)).get(9), "0");
		if(cutsEdit!=null)
			cutsEdit.setText(pointCutValue);
	}
}
