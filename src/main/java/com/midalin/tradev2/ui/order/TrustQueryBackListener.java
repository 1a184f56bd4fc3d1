/*
 * Back button handler: any click asks the shared ViewNavigator to show view 0, passing false.
 */
package com.midalin.tradev2.ui.order;

/** 返回 back */
class TrustQueryBackListener implements android.view.View.OnClickListener {
    final TrustQueryFragment fragment;

    TrustQueryBackListener(TrustQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        com.midalin.tradev2.navigation.ViewNavigator.getInstance().navigateTo(0, false);    }
}
