/*
 * Dialog button handler that, for any button, requests stuff info from the TradeRequestManager
 * singleton with an empty argument and code 183.
 */
package com.midalin.tradev2.control.trading;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	final TradeRequestManager controller;
	
	ActionClickListener(TradeRequestManager controller) { this.controller = controller; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradeRequestManager.getInstance().requestStuffInfo("", 183);
	}
	
}
