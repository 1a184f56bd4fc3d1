/*
 * Fetches the next page of type-4 messages for GuoXinMessageActivity when its list asks for more,
 * continuing from the last loaded item's ID; the scroll and click callbacks are left empty.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;

class GuoXinLoadMoreListener implements ExpandListView.OnLoadMoreListener {

    final GuoXinMessageActivity activity;

    GuoXinLoadMoreListener(GuoXinMessageActivity activity) {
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
        // 从已加载的最后一条继续
        activity.pageIndex = activity.dataList.get(activity.dataList.size() - 1).ID;
        // Needs at least one loaded item, since an empty list makes get(-1) throw; the last
        // argument "0" marks a load-more, and false keeps the full-screen loading view hidden.
        activity.listLoader.load(activity.responseCallback, false, "JinMessageActivity", "4", activity.pageIndex, "0");
    }
}
