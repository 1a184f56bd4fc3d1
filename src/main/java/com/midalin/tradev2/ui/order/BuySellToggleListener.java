/*
 * Click handler that flips the owning OrderPanel between buy and sell, swaps the first image to
 * match, and then asks the panel to recompute its margin for the new side.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

class BuySellToggleListener implements View.OnClickListener {
    BuySellToggleListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isBuy) {
            owner.isBuy = false;
            owner.firstImage.setImageResource(R.drawable.midalin_v2_sell);
        } else {
            owner.isBuy = true;
            owner.firstImage.setImageResource(R.drawable.midalin_v2_buy);
        }
        owner.refreshMargin();
    }

    private final OrderPanel owner;
}
