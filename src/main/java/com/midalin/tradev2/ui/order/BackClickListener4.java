/*
 * Click handler for the back button of the alert list built by WarningMessageView.createListView;
 * each click calls MoreNavigator.navigate with 0 and false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

/**
 * Callback invoked when back button is touched
 */
class BackClickListener4 implements View.OnClickListener {
    final WarningMessageView owner;

    BackClickListener4(WarningMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MoreNavigator.getInstance().navigate(0, false);
    }
}
