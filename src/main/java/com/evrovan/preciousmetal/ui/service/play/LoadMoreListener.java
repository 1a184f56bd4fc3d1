/*
 * Routes the list's load-more event to the controller's presenter. The click and scroll callbacks
 * are left empty.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class LoadMoreListener implements ExpandListView.OnLoadMoreListener {
    final LiveListController controller;

    LoadMoreListener(LiveListController liveListController) {
        controller = liveListController;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onLoadMore() {
        // Clearing firstLoadDone matches what RefreshListener does before its reload. The request
        // below needs at least one entry in controller.items, since it reads the last one's ID. It
        // also passes the fixed action "getmydatas".
        controller.firstLoadDone = false;
        // Request the page after the last loaded item
        controller.presenter.requestMore(controller.typeToken, controller.items.get(controller.items.size() - 1).ID, "getmydatas");
    }

    @Override
    public void onScroll(int i, int i2, int i3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
