/*
 * Flips the order direction between buy and sell on EntrustPage. It swaps the direction image,
 * updates the quantity hint from TradeRequestManager.detailMap, then refreshes the shown price for
 * the new side.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

class EntrustBuySellToggleListener implements View.OnClickListener {
    final EntrustPage page;

    EntrustBuySellToggleListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (page.buySide) {
            page.buySide = false;
            page.directionImage.setImageResource(R.drawable.midalin_v2_sell);
            // Switching to sell reads the entry keyed by the product name plus 买入, and switching
            // to buy reads the one keyed with 卖出. A missing entry gives the hint range 0 ~ 0;
            // otherwise the range runs from 1 up to the stored value.
            if (TradeRequestManager.getInstance().detailMap.get(page.productName + "买入") == null) {
                page.numberInput.setHint("可填范围:0 ~ 0");
            } else {
                page.numberInput.setHint("可填范围:1 ~ "
                        + (String) TradeRequestManager.getInstance().detailMap.get(page.productName + "买入"));
            }
        } else {
            page.buySide = true;
            page.directionImage.setImageResource(R.drawable.midalin_v2_buy);
            if (TradeRequestManager.getInstance().detailMap.get(page.productName + "卖出") == null) {
                page.numberInput.setHint("可填范围:0 ~ 0");
            } else {
                page.numberInput.setHint("可填范围:1 ~ "
                        + (String) TradeRequestManager.getInstance().detailMap.get(page.productName + "卖出"));
            }
        }
        // refreshPrice reads buySide, so it must run after the flag has changed.
        page.refreshPrice();
    }
}
