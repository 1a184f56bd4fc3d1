/*
 * Click handler for the OrderPanel's second direction control, which uses buyFlag and not isBuy.
 * Each click inverts buyFlag, swaps the image and the comparison signs in ltText and gtText, and
 * ends by refreshing the labels.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

/**
 * Flips direction, icon and arrows, and shows the stop prices of the new direction.
 */
class DirectionToggleListener implements View.OnClickListener {
    DirectionToggleListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.buyFlag) {
            owner.buyFlag = false;
            owner.secondImage.setImageResource(R.drawable.midalin_v2_sell);
            owner.ltText.setText("<");
            owner.gtText.setText(">");
            // Win and lose texts are recomputed only when the price field has text; with an empty
            // price they keep their old values.
            if (owner.priceEdit.getText().toString().length() > 0) {
                owner.winText.setText(owner.computeWinValueSell());
                owner.loseText.setText(owner.computeLoseValueSell());
            }
        } else {
            owner.buyFlag = true;
            owner.secondImage.setImageResource(R.drawable.midalin_v2_buy);
            owner.ltText.setText(">");
            owner.gtText.setText("<");
            if (owner.priceEdit.getText().toString().length() > 0) {
                owner.winText.setText(owner.computeWinValueBuy());
                owner.loseText.setText(owner.computeLoseValueBuy());
            }
        }
        owner.refreshLabels();
    }

    private final OrderPanel owner;
}
