/*
 * Sends the cancel request once the user confirms the dialog raised by TradeBillCancelListener.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;

import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.ArrayList;

class CancelConfirmListener
implements DialogInterface.OnClickListener {
	final TradeBillCancelListener owner;
	CancelConfirmListener(TradeBillCancelListener owner){
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog,int which){
		try{
			// Takes the first field of the row at the shared static selected index and sends it
			// with tag 504; any exception from the lookup or the request is caught and dropped, so
			// nothing is shown to the user.
			TradeRequestManager.getInstance().requestCancelOrder((String)((ArrayList)owner.owner.items.get(TradeBillView.selectedIndex)).get(0), 504);
		}
		catch (Exception e) { }
	}
}
