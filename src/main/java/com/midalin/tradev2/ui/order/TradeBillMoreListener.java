package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TradeBillMoreListener
implements View.OnClickListener {
	final TradeBillView owner;
	TradeBillMoreListener(TradeBillView owner) {
		this.owner = owner;
	}

	/**
	 * Each tap asks for the next page of 20 rows from its first row number (21, 41 and so on), until
	 * createView resets the counter to 0. Tag 503 makes refresh append the page and scroll.
	 */
	public void onClick(View v){
		String.valueOf(owner.items.size()+1);
		TradeBillView.addCounter ++;
		String[] param = new String[]{String.valueOf(TradeBillView.addCounter * 20 + 1)};
		TradeRequestManager.getInstance().requestTrust(param, 503);
	}
}
