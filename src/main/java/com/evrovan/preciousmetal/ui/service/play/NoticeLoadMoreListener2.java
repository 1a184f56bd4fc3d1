/*
 * Load-more handler for the notice list; only onLoadMore acts, and the scroll and click callbacks
 * are empty.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class NoticeLoadMoreListener2 implements ExpandListView.OnLoadMoreListener {
    final NoticeListFragment2 owner;

    NoticeLoadMoreListener2(NoticeListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(int first, int visibleCount, int total) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onLoadMore() {
        // Clearing firstLoadDone lets a network error during this user-started request toast; the
        // paging key is the last row's ID, so the list must be non-empty.
        owner.firstLoadDone = false;
        owner.presenter.requestPageWithKey(owner.detailCallback, owner.items.get(owner.items.size() - 1).ID, "getmarrows", "4");
    }
}
