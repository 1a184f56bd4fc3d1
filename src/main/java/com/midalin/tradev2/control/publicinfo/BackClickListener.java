/*
 * Back-button handler for the notice list: it ignores the clicked view and calls the shared
 * MoreNavigator's navigate with 1 and false.
 */
package com.midalin.tradev2.control.publicinfo;

import android.view.View;

import com.midalin.tradev2.notice.MoreNavigator;

class BackClickListener implements View.OnClickListener {

    final PublicInfoPanel owner;
    BackClickListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MoreNavigator.getInstance().navigate(1, false);
    }
}
