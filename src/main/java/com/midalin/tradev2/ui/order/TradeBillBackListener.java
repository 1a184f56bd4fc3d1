/*
 * Back button of the order list; it calls ViewNavigator.navigateTo(0, false), and the stored owner
 * is not read here.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class TradeBillBackListener
implements View.OnClickListener
{
	final TradeBillView owner;

	TradeBillBackListener(TradeBillView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		ViewNavigator.getInstance().navigateTo(0, false);
	}
}
