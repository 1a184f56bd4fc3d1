/*
 * Dialog button handler that rebuilds the query view, requests hold positions with arguments 1 and
 * 211, and then sets CommonUtils.dialogReady to true.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.navigation.ViewNavigator;

final class SessionResetListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		ViewNavigator.getInstance().createQueryView();
		TradeRequestManager.getInstance().requestHoldPos(1, 211);
		CommonUtils.dialogReady = true;
	}

}
