/*
 * Handles the buy button on the trade screen. It looks up the quote for the selected commodity
 * and, if a buy price is present, marks the trade manager busy and opens the order page (page 2).
 */
package com.midalin.tradev2.trade;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;

class BuyClickListener implements View.OnClickListener {
    final TradePanel panel;

    BuyClickListener(TradePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        HashMap quote = (HashMap) TradeRequestManager.getInstance().quoteMap
                .get(TradeRequestManager.commodityCodes.get(panel.selectedIndex));
        // A missing quote, or a buy field holding "--", means there is no usable price, so only a
        // toast is shown and no page opens.
        if (quote != null && !"--".equals(quote.get("buy"))) {
            TradeRequestManager.getInstance().setBusy(true);
            panel.switchPage(2, true);
        } else {
            Toast.makeText(Main.getInstance(), "该商品信息异常,无法进行此操作", 1000).show();
        }
    }
}
