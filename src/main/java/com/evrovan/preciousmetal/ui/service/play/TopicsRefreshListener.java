/*
 * Swipe-to-refresh handler for TopicListFragment: it clears the first-load flag, then reruns the
 * fragment's loadData.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TopicListFragment fragment;

    TopicsRefreshListener(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.firstLoadDone = false;
        this.fragment.loadData();
    }
}
