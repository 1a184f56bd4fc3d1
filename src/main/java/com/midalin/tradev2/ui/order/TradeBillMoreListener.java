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
	 * Each tap sends the next page number: 1, 2, 3 and so on, until createView resets it to 0. Tag
	 * 503 makes refresh append the page and scroll.
	 */
	public void onClick(View paramView){
		String.valueOf(owner.items.size()+1);
		TradeBillView.addCounter ++;
		String[] param = new String[]{String.valueOf(TradeBillView.addCounter)};
		TradeRequestManager.getInstance().requestTrust(param, 503);
	}
}
