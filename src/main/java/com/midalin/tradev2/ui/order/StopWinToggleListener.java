/*
 * Toggles the stop-win row of a TradeOrderPanel on tap, mirroring the stop-loss listener. It
 * writes the panel's open flag, checkbox, row visibility and texts directly, and drives the
 * keyboard through Main.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;

class StopWinToggleListener implements View.OnClickListener {

    final TradeOrderPanel panel;

    StopWinToggleListener(TradeOrderPanel owner) {
        super();
        panel = owner;
    }

    /**
     * Needs a quoteMap entry for productCode. A buy quote of "--" blocks the toggle, shows a
     * try-later toast, and returns before any state is touched.
     */
    public void onClick(View view) {
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(panel.productCode);
        String buy = hashMap.get("buy");
        if ("--".equals(buy)) {
            Toast.makeText(Main.getInstance(), "商品属于禁止操作状态，请您稍后重试", 1000).show();
            return;
        }

        // Closing empties the hint and the input, and hides the row with INVISIBLE so the layout
        // keeps its space.
        if (panel.stopWinOpen) {
            panel.stopWinOpen = false;
            panel.stopWinCheck.setChecked(false);
            panel.stopWinPanel.setVisibility(View.INVISIBLE);
            panel.stopWinText.setText(null);
            panel.stopWinInput.setText(null);
            Main.getInstance().closeInput();
        } else {
            panel.stopWinOpen = true;
            panel.stopWinCheck.setChecked(true);
            panel.stopWinPanel.setVisibility(View.VISIBLE);
            // Opening shows the stop-win hint for the panel's side, then gives the input focus and
            // opens the keyboard.
            if (panel.isBuy)
                panel.stopWinText.setText(panel.calcBuyStopWin());
            else
                panel.stopWinText.setText(panel.calcSellStopWin());
            panel.stopWinInput.requestFocus();
            Main.getInstance().openInput();
        }
    }
}
