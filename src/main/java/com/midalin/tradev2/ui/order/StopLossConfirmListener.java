/*
 * Confirm action for the stop-loss cancel dialog. It goes ahead only when the owner's
 * canStopProfit flag, set by updateDetailValues from labelValues[8], is true. It then checks the
 * live quote and the commodity's W_D_S_L_P value, and finally calls requestCloseWinLose with the
 * commodity code, the order number from labelValues[0], kind "1" and type 24.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.HashMap;

class StopLossConfirmListener implements DialogInterface.OnClickListener
{
	final StopLossCancelListener parent;

	StopLossConfirmListener(StopLossCancelListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// When the flag is false, confirming does nothing.
		if (parent.owner.canStopProfit)
		{

			HashMap map = TradeRequestManager.getInstance().getQuote(
					(String) TradeRequestManager.commodityCodes
							.get(parent.owner.selectedPosition));
			String buy = (String) map.get("buy");
			// A buy quote of "--" stops the action with a toast before the quote details are read.
			if (buy.equals("--"))
			{
				Toast.makeText(Main.getInstance(), "该商品信息异常,无法进行此操作", 1000)
						.show();
			}
			else
			{
				map = (HashMap) TradeRequestManager.getInstance().quoteDetailMap
						.get(TradeRequestManager.commodityCodes
								.get(parent.owner.selectedPosition));
				String limitEom = (String) map.get("W_D_S_L_P");
				// A value of "0" shows the permission alert and sends nothing; any other value
				// sends the request.
				if (limitEom.equals("0"))
				{
					CommonUtils.showAlert(Main.getInstance(),
							"对不起，您没有此商品撤销止损权限");
				}
				else
				{
					TradeRequestManager.getInstance().requestCloseWinLose(
							(String) TradeRequestManager.commodityCodes
									.get(parent.owner.selectedPosition),
							parent.owner.labelValues[0],
							"1",
							24);
				}
			}
		}
	}
}
