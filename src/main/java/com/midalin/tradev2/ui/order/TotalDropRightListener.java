/*
 * Handles the right title-bar image of the order form by calling sendLoginPacket(13); the owner
 * goes unused.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TotalDropRightListener
implements View.OnClickListener {
	final TotalDropView owner;
	TotalDropRightListener(TotalDropView owner) {
		this.owner = owner;
	}

	public void onClick(View v)	{
		TradeRequestManager.getInstance().sendLoginPacket(13);
	}
}
