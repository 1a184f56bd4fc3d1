/*
 * Click handler for the order form's refresh image; it calls sendLoginPacket(13) on the shared
 * TradeRequestManager.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TotalDropRefreshListener implements View.OnClickListener {
	final TotalDropPage page;

	TotalDropRefreshListener(TotalDropPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		TradeRequestManager.getInstance().sendLoginPacket(13);
	}
}
