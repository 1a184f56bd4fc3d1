/*
 * On a pull-to-refresh, clears the controller's firstLoadDone flag and then reloads its data
 * through loadData.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LiveListController controller;

    RefreshListener(LiveListController liveListController) {
        controller = liveListController;
    }

    @Override
    public void onRefresh() {
        controller.firstLoadDone = false;
        controller.loadData();
    }
}
