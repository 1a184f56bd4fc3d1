/*
 * Dialog button handler that ends the app by finishing Main for any button pressed; the null check
 * skips this when no Main instance exists.
 */
package com.midalin.tradev2.control.trading;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;

class ExitClickListener implements DialogInterface.OnClickListener {
	final TradeRequestManager controller;
	
	ExitClickListener(TradeRequestManager controller) { this.controller = controller; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Main.getInstance() != null) {
			Main.getInstance().finish();
		}
		
	}
}
