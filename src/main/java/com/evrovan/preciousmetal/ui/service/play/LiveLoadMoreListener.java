/*
 * Load-more handler for LiveListFragment's list: only onLoadMore acts. It requests more rows for
 * the current pageNum, starting after the last item of that page's list.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.QuestionDetail;

class LiveLoadMoreListener implements ExpandListView.OnLoadMoreListener {
    final LiveListFragment fragment;

    LiveLoadMoreListener(LiveListFragment liveListFragment) {
        this.fragment = liveListFragment;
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
        // The cursor is the ID of the last item in the list for pageNum, so that list must be
        // non-empty. pageNum is also sent as its string form, for example 2 becomes "2".
        this.fragment.loadData(null, this.fragment.getItems(this.fragment.pageNum).get(this.fragment.getItems(this.fragment.pageNum).size() - 1).ID, "getlivedata", new StringBuilder(String.valueOf(this.fragment.pageNum)).toString());
    }
}
