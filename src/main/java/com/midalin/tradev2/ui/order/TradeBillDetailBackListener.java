/*
 * Back button of the order detail view; it goes to the same target as the list's back button,
 * navigateTo(0, false).
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class TradeBillDetailBackListener implements View.OnClickListener{
	final TradeBillView owner;

	TradeBillDetailBackListener(TradeBillView owner){
		this.owner = owner;
	}

	public void onClick(View v){
		ViewNavigator.getInstance().navigateTo(0, false);
	}
}
