/*
 * Second-right button handler on the detail screen. It opens a confirmation dialog whose confirm
 * button runs StopProfitConfirmListener and whose cancel button only closes the dialog.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

class StopProfitCancelListener implements View.OnClickListener
{
	final OrderDetailView owner;

	StopProfitCancelListener(OrderDetailView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		StopProfitConfirmListener yesClickListener = new StopProfitConfirmListener(
				this);
		CancelDialogListener noClickListener = new CancelDialogListener(this);
		long currentTime = System.currentTimeMillis();
		// The debounce is shared with the stop-loss button through OrderDetailView.lastClickTime,
		// so a click within 400 ms of the last accepted one opens no dialog.
		if (currentTime - OrderDetailView.lastClickTime > 400)
		{
			OrderDetailView.lastClickTime = currentTime;

			CommonUtils.showConfirmDialog(Main.getInstance(), "订单信息",
					"确定撤销止盈单吗？", "确定", "取消", yesClickListener,
					noClickListener);
		}
	}
}
