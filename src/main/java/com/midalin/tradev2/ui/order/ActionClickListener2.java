/*
 * Each click acts by the mode fixed at construction. Mode 0 sets Main's isSensor flag and sends
 * the metal list page to index 0. Any other mode calls TradePanel.switchPage(1, false) once per
 * page above the first.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.trade.TradePanel;

class ActionClickListener2 implements View.OnClickListener {
    final OrderPanel panel;

    final int mode;

    ActionClickListener2(OrderPanel panel, int mode) {
        super();
        this.panel = panel;
        this.mode = mode;
    }

    public void onClick(View view) {
        if(0 == this.mode) {
            Main.getInstance().isSensor = true;
            MetalListPage.getInstance().navigate(0, false);
            return;
        }

        // Step back until only the first page remains
        int pageCount = TradePanel.getInstance().viewStack.size();
        // pageCount is read once before the loop, so the number of calls is fixed even if
        // switching shrinks viewStack. With 4 pages it runs three times; with 0 or 1 it does not
        // run.
        int index = 0;
        while(index < pageCount - 1) {
            TradePanel.getInstance().switchPage(1, false);
            ++index;
        }
    }
}
