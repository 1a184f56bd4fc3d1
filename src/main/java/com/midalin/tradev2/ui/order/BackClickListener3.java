/*
 * Leaves the order panel when its back button is tapped by calling the shared ViewNavigator's
 * navigateTo with 1 and false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class BackClickListener3 implements View.OnClickListener {

    final TradeOrderPanel panel;

    BackClickListener3(TradeOrderPanel owner) {
        super();
        panel = owner;
    }

    public void onClick(View view) {
        ViewNavigator.getInstance().navigateTo(1, false);
    }
}
