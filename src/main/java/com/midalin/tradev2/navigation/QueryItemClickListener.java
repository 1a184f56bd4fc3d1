package com.midalin.tradev2.navigation;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.control.trading.TradeRequestManager;

/**
 * Position follows the order of the midalin_v2_query array. Rows 0 and 1 navigate directly; rows
 * 2 to 4 send a request instead.
 */
class QueryItemClickListener implements AdapterView.OnItemClickListener {
	QueryItemClickListener() {
	}
	

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		switch (position) {
		case 0:
			ViewNavigator.getInstance().navigateTo(30, true);
			break;
		case 1:
			ViewNavigator.getInstance().navigateTo(40, true);
			break;
		case 2:
			TradeRequestManager.getInstance().requestTrust(null, 50);
			break;
		case 3:
			TradeRequestManager.getInstance().requestHoldPos(1, 22);
			break;
			
		case 4:
			TradeRequestManager.getInstance().requestHoldPos(1, 211);	
			break;
		default:
			break;
		}
	}
}
