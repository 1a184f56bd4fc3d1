/*
 * Pull-to-refresh for the notice list: clears firstLoadDone so failures toast, then runs the same
 * loadData as the timer.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class NoticeRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final NoticeListFragment2 owner;

    NoticeRefreshListener2(NoticeListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.firstLoadDone = false;
        owner.loadData();
    }
}
