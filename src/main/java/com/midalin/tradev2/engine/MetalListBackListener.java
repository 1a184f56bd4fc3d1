/*
 * Click handler for the metal list's back image; a tap sends a login packet with code 11 through
 * TradeRequestManager.
 */
package com.midalin.tradev2.engine;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class MetalListBackListener  implements View.OnClickListener{
	final MetalListPage owner;
	
	
	MetalListBackListener(MetalListPage page) {
		this.owner = page;
	}

	public void onClick(View arg0) {
		TradeRequestManager.getInstance().sendLoginPacket(11);
	}

}
