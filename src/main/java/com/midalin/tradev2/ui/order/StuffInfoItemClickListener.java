/*
 * Requests the details of the tapped commodity, using tag 18.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class StuffInfoItemClickListener
implements AdapterView.OnItemClickListener {

	final StuffInfoView owner;
	StuffInfoItemClickListener(StuffInfoView owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView arg0, View arg1, int index,
			long arg3) {
		// The row position indexes commodityCodes directly, so the list rows must keep the same
		// order as commodityNames, from which they are built.
		TradeRequestManager.getInstance().requestStuffInfo
		((String)TradeRequestManager.commodityCodes.get(index), 18);
	}
}
