/*
 * Handles taps on the commodity tabs, whose tags TradePanel.showTradeView sets to each tab's list
 * position.
 */
package com.midalin.tradev2.trade;

import android.view.View;

class RadioItemClickListener implements View.OnClickListener {
    final TradePanel panel;

    RadioItemClickListener(TradePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        int toSelected = (Integer) v.getTag();
        // selectType stores selectedIndex, and refreshDetail reads it, so this order is required.
        panel.selectType(toSelected);
        panel.refreshDetail();

    }
}
