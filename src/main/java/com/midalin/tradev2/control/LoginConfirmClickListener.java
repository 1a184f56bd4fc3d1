/*
 * Dialog button listener that on any click calls requestStuffInfo on the TradeRequestManager
 * singleton with an empty string and id 183; owner is only stored.
 */
package com.midalin.tradev2.control;

import android.content.DialogInterface;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class LoginConfirmClickListener implements DialogInterface.OnClickListener {
    final LoginManager owner;
    
    LoginConfirmClickListener(final LoginManager owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(TradeRequestManager.getInstance()).requestStuffInfo("", 183);
	}
}
