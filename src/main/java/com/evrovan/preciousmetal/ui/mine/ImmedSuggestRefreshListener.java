package com.evrovan.preciousmetal.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;

class ImmedSuggestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ImmedSuggestActivity activity;

    ImmedSuggestRefreshListener(ImmedSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Setting lastId to "0" restarts paging from the beginning before the reload.
        activity.lastId = "0";
        activity.presenter.loadSuggestList(activity.callback, false,"JinMessageActivity", "1", activity.lastId, "1");
    }
}
