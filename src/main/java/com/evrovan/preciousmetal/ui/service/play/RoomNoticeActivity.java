/*
 * Shows a room's notices in a pull-to-refresh list with load-more paging. start opens the screen
 * with a roomId extra. initView connects a shared notices list to the adapter, creates a
 * LivePresenter for the room and requests the first list. onDataLoaded then replaces the list for
 * page "0" or appends to it for later pages.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.ArticleItem;
import com.evrovan.preciousmetal.ui.base.BasePriceActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class RoomNoticeActivity extends BasePriceActivity<ArticleItem> {
    com.evrovan.preciousmetal.adapter.ArticleAdapter adapter;
    @ViewInject(R.id.mListView)
    public ExpandListView listView;
    private String roomId;
    List<ArticleItem> notices;
    RoomPresenter presenter;
    @ViewInject(R.id.swipeRereshLayout)
    public SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_title_title)
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject fills the @ViewInject fields, and
        // initView needs those fields.
        setContentView(R.layout.common_title_list);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * The roomId extra set here is read back in initView.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, RoomNoticeActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    @OnClick(2131624575)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            // Tapping the error view or the empty-data button retries the same request with the
            // current pageNum and category "0".
            case R.id.ll_view_error:
            case R.id.btn_empty_data:
                presenter.requestList("RoomNoticeActivity", true, pageNum, "0");
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText("公告");
        roomId = getIntent().getStringExtra("roomId");
        // The adapter holds this same list, so the changes made in onDataLoaded appear after
        // notifyDataSetChanged.
        notices = new ArrayList();
        adapter = new com.evrovan.preciousmetal.adapter.ArticleAdapter(context, notices);
        listView.setAdapter(adapter);
        // presenter is declared as a RoomPresenter but is built as a LivePresenter bound to this
        // activity and room.
        presenter = new LivePresenter(this, roomId);
        listView.setOnLoadMoreListener(new NoticeLoadMoreListener(this), true);
        refreshLayout.setOnRefreshListener(new NoticeRefreshListener(this));
        presenter.requestList("RoomNoticeActivity", true, pageNum, "0");
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public String getPageName() {
        return "RoomNoticeActivity";
    }

    @Override
    public void onDataLoaded(List<ArticleItem> data) {
        // Page "0" is a first load or refresh: old notices are dropped and the refresh spinner
        // stops. Any other page appends and closes the load-more footer. For example, pageNum "2"
        // with 10 notices and 5 new ones gives 15.
        if ("0".equals(pageNum)) {
            notices.clear();
            refreshLayout.setRefreshing(false);
        } else {
            listView.stopLoadMore();
        }
        notices.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFinished() {
    }
}
