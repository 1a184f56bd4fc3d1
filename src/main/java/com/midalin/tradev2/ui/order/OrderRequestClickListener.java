/*
 * On any click, asks the shared ViewNavigator to switch to view 51, passing false; the clicked
 * view is ignored.
 */
package com.midalin.tradev2.ui.order;

/** Navigates to view 51. */
class OrderRequestClickListener implements android.view.View.OnClickListener {
    final TotalDropView panel;

    OrderRequestClickListener(TotalDropView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(android.view.View v) {
        com.midalin.tradev2.navigation.ViewNavigator.getInstance().navigateTo(51, false);    }
}
