/*
 * Dialog button listener that re-sends one request picked by the action code given at
 * construction. On a click, onClick compares that code with a fixed set of values and calls the
 * matching TradeRequestManager or LoginManager method, passing the same code on as its argument. A
 * code outside the set makes the click do nothing.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.trading.TradeRequestManager;

class ActionClickListener implements DialogInterface.OnClickListener {
    final int action;
    final ProtocolCodec owner;
    
    ActionClickListener(ProtocolCodec owner, int action) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int what) {
    	if (action == 183) {
            TradeRequestManager.getInstance().requestStuffInfo("", 183);
    	} else if (action == 10) {
    		TradeRequestManager.getInstance().sendLoginPacket(10);
    	} else if (action == 2113) {
			TradeRequestManager.getInstance().requestHoldPos(1, 2113);
    	} else if (action == 600) {
    		TradeRequestManager.getInstance().requestAccountInfo(600);
    	} else if (action == 6) {
    		// Code 6 is the one branch that passes no code on, and codes 701, 702 and 7031 also
    		// pass Main's instance.
    		LoginManager.getInstance().requestFirmQuery();
    	} else if (action == 701) {
    		LoginManager.getInstance().requestClientFirmDetail(Main.getInstance(), 701);
    	} else if (action == 702) {
    		LoginManager.getInstance().requestCommodityInfo(Main.getInstance(), 702);
    	} else if (action == 7031) {
    		TradeRequestManager.getInstance().requestFirmInfo(Main.getInstance(), 7031);
    	}
    }
}
