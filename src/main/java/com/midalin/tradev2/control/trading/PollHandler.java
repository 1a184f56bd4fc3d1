/*
 * Turns codes posted by PollingThread into UI work on this handler's looper. Codes 1 and 2 switch
 * Main's inter flag on and off, and 3 refreshes the metal list page. Any other code goes only to
 * the base handler.
 */
package com.midalin.tradev2.control.trading;

import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.engine.MetalListPage;

class PollHandler extends Handler {
	final PollingThread controller;
	
	PollHandler(PollingThread controller) { 
		this.controller = controller; 
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Main.getInstance().setInter(true);
			break;
		case 2:
			Main.getInstance().setInter(false);
			break;
		case 3:
			MetalListPage.getInstance().refreshList();
			break;
		}
		super.handleMessage(msg);
	}
}
