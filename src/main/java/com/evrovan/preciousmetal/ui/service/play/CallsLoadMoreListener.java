/*
 * Load-more handler for NoticeListFragment's list: the scroll and click callbacks do nothing, and
 * reaching the list end asks the presenter for rows older than the last one shown.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class CallsLoadMoreListener implements ExpandListView.OnLoadMoreListener {
    final NoticeListFragment fragment;

    CallsLoadMoreListener(NoticeListFragment noticeListFragment) {
        this.fragment = noticeListFragment;
    }

    @Override
    public void onScroll(int i, int i2, int i3) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onLoadMore() {
        this.fragment.firstLoadDone = false;
        // The cursor is the ID of the final item, so items must hold at least one row here; an
        // empty ArrayList makes get(-1) throw IndexOutOfBoundsException.
        this.fragment.presenter.requestDetail(this.fragment.callsType, this.fragment.items.get(this.fragment.items.size() - 1).ID, "getcalls");
    }
}
