/*
 * Click handler that switches the OrderPanel off market pricing: it sets the bar's right-hand
 * image, shows secondPanel and hides firstPanel. Clicks made while already off market pricing do
 * nothing.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

class CollapseListener implements View.OnClickListener {
    CollapseListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.priceFromMarket) {
            owner.priceFromMarket = false;
            owner.buildBar.setBackgroundResource(R.drawable.midalin_v2_buildright);
            owner.secondPanel.setVisibility(View.VISIBLE);
            owner.firstPanel.setVisibility(View.GONE);
        }
    }

    private final OrderPanel owner;
}
