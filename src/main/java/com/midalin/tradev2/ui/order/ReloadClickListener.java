/*
 * Top-right button handler on the detail screen; it only asks the trade manager to send a login
 * packet of type 13 and uses no owner state.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class ReloadClickListener implements View.OnClickListener
{
	final OrderDetailView owner;

	ReloadClickListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		TradeRequestManager.getInstance().sendLoginPacket(13);
	}
}
