/*
 * Swipe-to-refresh handler for RoomNoticeActivity: it resets pageNum to "0" and requests the list
 * again with "0" as the last argument, where load-more passes "1".
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;

class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RoomNoticeActivity activity;

    NoticeRefreshListener(RoomNoticeActivity roomNoticeActivity) {
        this.activity = roomNoticeActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.pageNum = "0";
        this.activity.presenter.requestList("RoomNoticeActivity", false, this.activity.pageNum, "0");
    }
}
