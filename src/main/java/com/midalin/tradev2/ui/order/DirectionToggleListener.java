package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

/**
 * Flips direction, icon and arrows. A sell direction shows buy-side texts and a buy direction
 * shows sell-side texts.
 */
class DirectionToggleListener implements View.OnClickListener {
    DirectionToggleListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isBuyDirection) {
            owner.isBuyDirection = false;
            owner.directionIcon.setImageResource(R.drawable.midalin_v2_sell);
            owner.leftArrow.setText("<");
            owner.rightArrow.setText(">");
            // Side values refresh only when a manual price is entered. The layout is always
            // refreshed afterwards.
            if (owner.manualPriceEdit.getText().toString().length() > 0) {
                owner.leftValue.setText(owner.buyPriceText());
                owner.rightValue.setText(owner.buyMarginText());
            }
        } else {
            owner.isBuyDirection = true;
            owner.directionIcon.setImageResource(R.drawable.midalin_v2_buy);
            owner.leftArrow.setText(">");
            owner.rightArrow.setText("<");
            if (owner.manualPriceEdit.getText().toString().length() > 0) {
                owner.leftValue.setText(owner.sellPriceText());
                owner.rightValue.setText(owner.sellMarginText());
            }
        }
        owner.refreshLayout();
    }

    private final OrderPanel owner;
}
