/*
 * Confirm handler for CommonUtils.showMessage. In Main.state 0 it sets isSensor and calls
 * navigate(0, false) on the list page, and in state 1 it calls switchPage(1, false) on the trade
 * panel. In every case it then sets CommonUtils.dialogReady back to true.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.trade.TradePanel;

final class ReconnectListener2 implements
		DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Main.state == 0) {
			Main.getInstance().isSensor = true;
			MetalListPage.getInstance().navigate(0, false);
		} else if (Main.state == 1) {
			TradePanel.getInstance().switchPage(1, false);
		}
		CommonUtils.dialogReady = true;
	}
}
