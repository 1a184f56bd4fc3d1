/*
 * Click handler that calls requestHoldPos(1, 224) on the shared TradeRequestManager instance each
 * time the view is clicked.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class TradeOrderClickListener implements View.OnClickListener {
    final AccountInfo parent;

    TradeOrderClickListener(AccountInfo parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        TradeRequestManager.getInstance().requestHoldPos(1, 224);
    }
}
