package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.R;

/**
 * Acts only while collapsed. It shows the expanded panel, hides the collapsed one and swaps the
 * button image.
 */
class ExpandListener implements View.OnClickListener {
    ExpandListener(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.expanded) {
            owner.expanded = true;
            owner.expandButton.setBackgroundResource(R.drawable.midalin_v2_buildleft);
            owner.expandedPanel.setVisibility(View.VISIBLE);
            owner.collapsedPanel.setVisibility(View.GONE);
        }
    }

    private final OrderPanel owner;
}
