/*
 * Load-more handler for RoomNoticeActivity. On reaching the list end it stores the last notice's
 * ID in pageNum and requests the next list with "1" as the last argument; the other listener
 * callbacks are empty.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.ArticleItem;

class NoticeLoadMoreListener implements ExpandListView.OnLoadMoreListener {
    final RoomNoticeActivity activity;

    NoticeLoadMoreListener(RoomNoticeActivity roomNoticeActivity) {
        this.activity = roomNoticeActivity;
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
        // notices must be non-empty, and the stored ID becomes the activity's paging cursor.
        this.activity.pageNum = this.activity.notices.get(this.activity.notices.size() - 1).ID;
        this.activity.presenter.requestList("RoomNoticeActivity", false, this.activity.pageNum, "1");
    }
}
