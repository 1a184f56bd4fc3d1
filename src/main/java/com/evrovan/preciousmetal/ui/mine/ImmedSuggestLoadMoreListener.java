/*
 * When ExpandListView asks for more items, this loads the next page through the activity's
 * listLoader and callback. Its scroll and item-click callbacks are left empty.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class ImmedSuggestLoadMoreListener implements ExpandListView.OnLoadMoreListener {

    final ImmedSuggestActivity activity;

    ImmedSuggestLoadMoreListener(ImmedSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onLoadMore() {
        // The ID of the last loaded item becomes the paging cursor, so dataList must hold at least
        // one item. For example, a last item with ID "57" makes the next request start from "57".
        activity.pageIndex = activity.dataList.get(activity.dataList.size() - 1).ID;
        // This differs from the refresh call only in pageIndex and the last argument, "0" here and
        // "1" there.
        activity.listLoader.load(activity.callback, false,"JinMessageActivity", "1", activity.pageIndex, "0");
    }
}
