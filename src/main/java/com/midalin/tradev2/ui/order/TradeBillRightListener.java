/*
 * Handles the right title-bar image of the order list by calling requestTrust with no start-row
 * parameters and tag 505.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TradeBillRightListener
implements View.OnClickListener
{
	final TradeBillView owner;

	TradeBillRightListener(TradeBillView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		TradeRequestManager.getInstance().requestTrust((String[]) null, 505);
	}
}
