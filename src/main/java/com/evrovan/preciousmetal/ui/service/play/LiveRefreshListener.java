/*
 * Swipe-to-refresh handler for LiveListFragment that reloads the current pageNum, passed as a
 * string, together with the fragment's priceContent view.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class LiveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LiveListFragment fragment;

    LiveRefreshListener(LiveListFragment liveListFragment) {
        this.fragment = liveListFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadData(null, false, new StringBuilder(String.valueOf(this.fragment.pageNum)).toString(), this.fragment.priceContent);
    }
}
