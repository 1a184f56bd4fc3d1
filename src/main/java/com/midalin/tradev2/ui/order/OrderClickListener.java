/*
 * Click handler for the detail view's close button: it shows a toast and stops when the selected
 * commodity's buy quote is "--". Otherwise it stores the direction flag and the order type, then
 * navigates to 32.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.navigation.ViewNavigator;

import java.util.HashMap;

class OrderClickListener implements View.OnClickListener {
	final QueryPage page;

	OrderClickListener(QueryPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {

		// selectedIndex was set by loadDetailData when it matched the commodity name.
		HashMap quoteMap = TradeRequestManager.getInstance().getQuote(
				(String) TradeRequestManager.commodityCodes
						.get(page.selectedIndex));

		if(((String)quoteMap.get("buy")).equals("--"))
		{
			Toast.makeText(Main.getInstance(), "该商品信息异常,无法进行此操作", 1000).show();
		}
		else
		{
		// A held buy sets the busy flag false and a held sell sets it true; TotalDropPage reads
		// the flag as isBuy. Any other text leaves the flag as it was.
		if (page.detailValues[1].equals("买入"))
		{
		
				TradeRequestManager.getInstance().setBusy(false);
		}
		else if (page.detailValues[1].equals("卖出"))
		{
				TradeRequestManager.getInstance().setBusy(true);
		}
		page.selectedType = page.detailValues[2];
		ViewNavigator.getInstance().navigateTo(32, true);
		}
	}
}
