/*
 * Second-left button handler on the detail screen. It opens a confirmation dialog whose confirm
 * button runs StopLossConfirmListener and whose cancel button only closes the dialog.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

class StopLossCancelListener implements View.OnClickListener
{
	final OrderDetailView owner;

	StopLossCancelListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		StopLossConfirmListener yesClickListener = new StopLossConfirmListener(
				this);
		StopLossCancelDialogListener noClickListener = new StopLossCancelDialogListener(
				this);
		long currentTime = System.currentTimeMillis();
		// The debounce is shared with the stop-profit button through
		// OrderDetailView.lastClickTime; for example, clicks at 1000 ms and 1300 ms open only one
		// dialog.
		if (currentTime - OrderDetailView.lastClickTime > 400)
		{
			OrderDetailView.lastClickTime = currentTime;
			CommonUtils.showConfirmDialog(Main.getInstance(), "订单信息",
					"确定撤销止损单吗？", "确定", "取消", yesClickListener,
					noClickListener);
		}
	}
}
