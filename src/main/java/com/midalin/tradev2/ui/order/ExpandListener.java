/*
 * Mirror of the collapse handler: it switches the OrderPanel to market pricing, sets the bar's
 * left-hand image, shows firstPanel and hides secondPanel, and ignores repeat clicks.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

class ExpandListener implements View.OnClickListener {
    ExpandListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.priceFromMarket) {
            owner.priceFromMarket = true;
            owner.buildBar.setBackgroundResource(R.drawable.midalin_v2_buildleft);
            owner.firstPanel.setVisibility(View.VISIBLE);
            owner.secondPanel.setVisibility(View.GONE);
        }
    }

    private final OrderPanel owner;
}
