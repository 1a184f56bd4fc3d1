/*
 * Pull-to-refresh handler that reloads the suggestion list from the first page through the
 * activity's listLoader and callback.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;

class ImmedSuggestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ImmedSuggestActivity activity;

    ImmedSuggestRefreshListener(ImmedSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Setting pageIndex to "0" restarts paging from the beginning before the reload.
        activity.pageIndex = "0";
        // pageIndex is read after the reset, so this request always asks from "0".
        activity.listLoader.load(activity.callback, false,"JinMessageActivity", "1", activity.pageIndex, "1");
    }
}
