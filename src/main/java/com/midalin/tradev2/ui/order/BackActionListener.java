/*
 * Handles the entrust page's back button, choosing where to go by the mode that createView
 * received.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.trade.TradePanel;

class BackActionListener implements View.OnClickListener {
    final EntrustPage page;
    final int mode;

    BackActionListener(EntrustPage page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    public void onClick(View v) {
        // Mode 0 restores Main.isSensor, which createView cleared, and returns to MetalListPage.
        // Any other mode steps the TradePanel view stack back by repeated switchPage(1, false)
        // calls.
        if (mode == 0) {
            Main.getInstance().isSensor = true;
            MetalListPage.getInstance().navigate(0, false);
        } else {
            for (int i = 0; i < TradePanel.getInstance().viewStack.size() - 1; i++)
                TradePanel.getInstance().switchPage(1, false);
        }
    }
}
