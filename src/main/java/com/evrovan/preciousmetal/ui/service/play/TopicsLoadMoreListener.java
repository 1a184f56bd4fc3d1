/*
 * Load-more handler for TopicListFragment's list: only onLoadMore acts. It clears the first-load
 * flag and requests the page after the last shown topic, using topicPageType.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class TopicsLoadMoreListener implements ExpandListView.OnLoadMoreListener {
    final TopicListFragment fragment;

    TopicsLoadMoreListener(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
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
        // The cursor is the last item's ID, so items must be non-empty here; an empty ArrayList
        // makes get(-1) throw.
        this.fragment.presenter.requestPage(this.fragment.topicPageType, this.fragment.items.get(this.fragment.items.size() - 1).ID, "gettopics");
    }
}
