/*
 * Item-click handler for the account menu list. Only the row at position 0 does anything: it
 * requests hold positions with arguments 1 and 222, and every other row is ignored.
 */
package com.midalin.tradev2.account;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountView controller;

	AccountItemClickListener(AccountView controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
			case 0:
				TradeRequestManager.getInstance().requestHoldPos(1, 222);
				break;
			default:
				break;
		}
	}
}
