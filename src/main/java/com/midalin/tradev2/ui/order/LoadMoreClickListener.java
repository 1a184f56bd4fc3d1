/*
 * Requests the next 20-row page of the current deal query when the list footer is tapped. While
 * the page's queryChanged flag is false it only shows a toast. Otherwise it rebuilds the same four
 * filter values as QueryClickListener and sends them tagged 401, which loadRecords treats as an
 * append.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;

class LoadMoreClickListener implements View.OnClickListener {
	final DealQueryPage owner;

	LoadMoreClickListener(DealQueryPage dealquerypage) {
		super();
		owner = dealquerypage;
	}

	@Override
	public void onClick(View v) {
		if (!owner.queryChanged) {
			Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
		} else {
			String code = "";
			int selCode = (owner.typeSpinner).getSelectedItemPosition();
			if (selCode == 0) {
				code = "";
			} else if (selCode > 0) {
				code = (String) com.midalin.tradev2.control.trading.TradeRequestManager.commodityCodes.get((owner.typeSpinner).getSelectedItemPosition() - 1);
			}

			// Incremented before the request, so the first load more gives pageIndex 1 and a start
			// row of 1*20+1 = 21.
			DealQueryPage.pageIndex += 1;

			// 20 records per page
			String pageStart = String.valueOf(DealQueryPage.pageIndex * 20 + 1);
			String buySell = null;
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
			com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().requestDeal(new String[] { code, pageStart, buySell, openClose },
					401);
		}
	}

}
