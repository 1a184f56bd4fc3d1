/*
 * Footer click handler that fetches the next page of holdings: page n starts at record n*20+1
 * (first click: record 21), using request type 173, which loadOrders treats as an append.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class LoadMoreListener implements View.OnClickListener
{
	final OrderDetailView owner;

	LoadMoreListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		owner.pageNumber++;
		int recordPosition = (owner.pageNumber * 20) + 1;
		TradeRequestManager.getInstance().requestHoldPos(recordPosition,
				173);
	}
}
