/*
 * Handles the detail screen's first-right button. When the selected commodity has a usable buy
 * quote, it stores in the shared OrderDetailView the order number, a summary naming the opposite
 * side, and the code and time from labelValues. It also sets the manager's busy flag from the side
 * and navigates to screen 33.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.navigation.ViewNavigator;

import java.util.HashMap;

class ReversePositionListener implements View.OnClickListener
{
	final OrderDetailView owner;

	ReversePositionListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		String buy = (String) TradeRequestManager.getInstance()
				.getQuote(
						(String) TradeRequestManager.commodityCodes
								.get(owner.selectedPosition)).get("buy");
		// A buy quote of "--" stops the action with a toast, and no owner field changes.
		if (buy.equals("--"))
		{
			Toast.makeText(Main.getInstance(), "该商品信息异常,无法进行此操作", 1000)
					.show();
		}
		else
		{
			owner.selectedCode2 = owner.labelValues[0];
			String buyText = null;
			// A "买入" order gives the "卖出" label and busy false; a "卖出" order gives "买入" and busy
			// true. Any other side leaves buyText null, so the summary contains "null".
			if (owner.labelValues[2].equals("买入"))
			{
				buyText = "卖出";
				TradeRequestManager.getInstance().setBusy(false);
			}
			else if (owner.labelValues[2].equals("卖出"))
			{
				TradeRequestManager.getInstance().setBusy(true);
				buyText = "买入";
			}
			owner.selectedOrderNo = owner.labelValues[0];
			// For example, order A1 on the buy side for commodity X gives "A1  卖出  X", with two
			// spaces between parts.
			owner.selectedText = owner.labelValues[0] + "  " + buyText + "  "
					+ owner.labelValues[1];
			owner.selectedCode = owner.labelValues[4];
			owner.selectedTime = owner.labelValues[5];
			ViewNavigator.getInstance().navigateTo(33, true);
		}
	}
}
