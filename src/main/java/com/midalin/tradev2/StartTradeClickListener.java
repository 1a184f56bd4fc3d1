package com.midalin.tradev2;

import android.content.DialogInterface;

/**
 * Dialog button that starts trading with the context held in MidalinTradeV2.
 */
final class StartTradeClickListener implements
DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int whichButton) {
		MidalinTradeV2.startTrade(MidalinTradeV2.context);
	}
}
