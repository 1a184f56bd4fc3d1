/*
 * Confirm action for the stop-profit cancel dialog. It goes ahead only when the owner's
 * canStopLoss flag, set by updateDetailValues from labelValues[9], is true. It then checks the
 * live quote and the commodity's W_D_S_P_P value, and finally calls requestCloseWinLose with the
 * commodity code, the order number from labelValues[0], kind "2" and type 25.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.HashMap;

class StopProfitConfirmListener implements DialogInterface.OnClickListener
{
	final StopProfitCancelListener parent;

	StopProfitConfirmListener(StopProfitCancelListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// When the flag is false, confirming does nothing.
		if (parent.owner.canStopLoss)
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
				String limitEom = (String) map.get("W_D_S_P_P");
				// A value of "0" shows the permission alert and sends nothing; any other value
				// sends the request.
				if (limitEom.equals("0"))
				{
					CommonUtils.showAlert(Main.getInstance(),
							"对不起，您没有此商品撤销止盈权限");
				}
				else
				{
					TradeRequestManager.getInstance().requestCloseWinLose(
							(String) TradeRequestManager.commodityCodes
									.get(parent.owner.selectedPosition),
							parent.owner.labelValues[0],
							"2",
							25);
				}
			}
		}
	}
}
