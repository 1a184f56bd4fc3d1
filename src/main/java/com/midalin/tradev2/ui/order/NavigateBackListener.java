/*
 * Clicking sends ViewNavigator to target 0 with false as the second argument.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.navigation.ViewNavigator;

class NavigateBackListener implements View.OnClickListener {
    final DealQueryPage page;

    NavigateBackListener(DealQueryPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        ViewNavigator.getInstance().navigateTo(0, false);
    }
}
