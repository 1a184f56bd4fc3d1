/*
 * Click handler holding a TrustQueryFragment; each click calls ViewNavigator.navigateTo with
 * target 0 and flag false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class CloseClickListener implements View.OnClickListener {
    final TrustQueryFragment owner;

    CloseClickListener(TrustQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ViewNavigator.getInstance().navigateTo(0, false);
    }
}
