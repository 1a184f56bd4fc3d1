/*
 * Click handler for the order list's refresh image; it calls requestHoldPos(1, 2111) on the shared
 * TradeRequestManager.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class QueryRefreshListener implements View.OnClickListener {
	final QueryPage page;

	QueryRefreshListener(QueryPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		TradeRequestManager.getInstance().requestHoldPos(1, 2111);
	}
}
