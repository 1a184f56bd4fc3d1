/*
 * Swipe-to-refresh handler for NoticeListFragment: it clears the fragment's first-load flag, then
 * reruns the fragment's own loadData.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class CallsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NoticeListFragment fragment;

    CallsRefreshListener(NoticeListFragment noticeListFragment) {
        this.fragment = noticeListFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.firstLoadDone = false;
        this.fragment.loadData();
    }
}
