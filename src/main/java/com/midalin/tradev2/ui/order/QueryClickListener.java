/*
 * Starts a fresh deal query when the query button is tapped. It resets the shared page counter and
 * turns the three spinner positions into request filters. It then marks the query as current and
 * sends it from row 1 tagged 402, which loadRecords treats as a replace.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final DealQueryPage owner;

	QueryClickListener(DealQueryPage dealquerypage) {
		super();
		owner = dealquerypage;
	}

	@Override
	public void onClick(View v) {
		DealQueryPage.pageIndex = 0;

		String code = "";

		int selCode = (owner.typeSpinner).getSelectedItemPosition();
		if (selCode == 0) {
			code = "";
		} else if (selCode > 0) {
			// Later positions are shifted down by one because the show-all entry precedes the
			// commodity names.
			code = (String) com.midalin.tradev2.control.trading.TradeRequestManager.commodityCodes.get((owner.typeSpinner).getSelectedItemPosition() - 1);
		}
		String pageStart = "1";
		String buySell = null;
		// Positions 0, 1 and 2 become "", "1" and "2"; any other position leaves null.
		switch ((owner.buySellSpinner).getSelectedItemPosition()) {
		case 0:
			buySell = "";
			break;
		case 1:
			buySell = "1";
			break;
		case 2:
			buySell = "2";
			break;
		default:
			break;
		}
		String openClose = null;
		switch ((owner.dropSpinner).getSelectedItemPosition()) {
		case 0:
			openClose = "";
			break;
		case 1:
			openClose = "1";
			break;
		case 2:
			openClose = "2";
			break;
		default:
			break;
		}
		owner.queryChanged = true;
		com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().requestDeal(new String[] { code, pageStart, buySell, openClose },
				402);
	}

}
