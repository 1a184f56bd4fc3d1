/*
 * Top-right button handler on the position list; it requests holdings from record 1 with request
 * type 26 and leaves pageNumber untouched.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class RefreshClickListener implements View.OnClickListener
{
	final OrderDetailView owner;

	RefreshClickListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		TradeRequestManager.getInstance().requestHoldPos(1, 26);
	}
}
