/*
 * Handles the detail screen's first-left button. When the selected commodity has a usable buy
 * quote, it copies the chosen order's number and field 4 into the shared OrderDetailView, sets the
 * trade manager's busy flag from the order side, then navigates to screen 31.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.navigation.ViewNavigator;

import java.util.HashMap;

class ClosePositionListener implements View.OnClickListener
{
	final OrderDetailView owner;

	ClosePositionListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		String buy = (String) TradeRequestManager.getInstance()
				.getQuote(
						(String) TradeRequestManager.commodityCodes
								.get(owner.selectedPosition)).get("buy");
		// A buy quote of "--" stops the action with a toast, and the owner is left unchanged.
		if (buy.equals("--"))
		{
			Toast.makeText(Main.getInstance(), "该商品信息异常,无法进行此操作", 1000)
					.show();
		}
		else
		{
			owner.selectedCode2 = owner.labelValues[0];
			// The side in labelValues[2] sets busy to false for "买入" and true for "卖出"; any other
			// value leaves the flag as it was.
			if (owner.labelValues[2].equals("买入"))
			{
				TradeRequestManager.getInstance().setBusy(false);
			}
			else if (owner.labelValues[2].equals("卖出"))
			{
				TradeRequestManager.getInstance().setBusy(true);
			}
			owner.selectedCode = owner.labelValues[4];
			ViewNavigator.getInstance().navigateTo(31, true);
		}
	}
}
