/*
 * Handles the drop button. It runs the same quote check as the buy button, but when the check
 * passes it marks the trade manager busy and sends a hold query instead of switching pages.
 */
package com.midalin.tradev2.trade;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;

class DropClickListener implements View.OnClickListener {
    final TradePanel panel;

    DropClickListener(TradePanel panel) {
        this.panel = panel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        HashMap quote = (HashMap) TradeRequestManager.getInstance().quoteMap
                .get(TradeRequestManager.commodityCodes.get(panel.selectedIndex));
        // A missing quote, or a buy price of "--", blocks the query and shows a toast instead.
        if (quote != null && !"--".equals(quote.get("buy"))) {
            TradeRequestManager.getInstance().setBusy(true);
            TradeRequestManager.getInstance().requestHoldQuery(1, 19);
        } else {
            Toast.makeText(Main.getInstance(), "该商品信息异常，无法进行此操作", 1000).show();
        }
    }
}
