/*
 * Reloads CounselorReplyActivity's type-2 messages from the first page on pull-to-refresh.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;

class CounselorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CounselorReplyActivity activity;

    CounselorRefreshListener(CounselorReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 从头刷新
        activity.pageIndex = "0";
        // pageIndex is reset first because ListCallback treats "0" as the first page; the last
        // argument "1" marks a refresh.
        activity.listLoader.load(activity.responseCallback, false, "AdviserReplyActivity", "2", activity.pageIndex, "1");
    }
}
