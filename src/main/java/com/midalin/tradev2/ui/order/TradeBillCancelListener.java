/*
 * Guards the cancel button of the order detail view: it drops quick repeat taps, stops with an
 * alert when the commodity lacks cancel permission, and otherwise asks for confirmation before
 * CancelConfirmListener sends the request.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.HashMap;

class TradeBillCancelListener implements View.OnClickListener{
	final TradeBillView owner;
	TradeBillCancelListener(TradeBillView owner){
		this.owner = owner;
	}

	public void onClick(View v)	{
		long newTime = System.currentTimeMillis();
		// ignore repeated clicks within 400 ms
		if(newTime - TradeBillView.lastClickTime > 400){
			TradeBillView.lastClickTime = newTime;
		}
		else
			return;
		// owner.selectedCode is set by createDetailView; a "W_D_T_P" value of "0" in that
		// commodity's quote detail leads to the no-permission alert.
		if(((String)((HashMap)TradeRequestManager.getInstance().quoteDetailMap.get(owner.selectedCode)).get("W_D_T_P")).equals("0")){
			CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品撤销指价委托单的权限");
			return;
		}
		new AlertDialog.Builder(Main.getInstance())
		.setTitle(R.string.midalin_v2_alert)
		.setMessage(R.string.midalin_v2_comfimcancletruse)
		.setPositiveButton(R.string.midalin_v2_confirm, new CancelConfirmListener(this))
		.setNegativeButton(R.string.midalin_v2_cancel, null)
		.show();
	}
}
