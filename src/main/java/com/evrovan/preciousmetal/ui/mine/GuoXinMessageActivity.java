/*
 * Lists reply messages in the common_title_list layout, with pull-to-refresh and load-more,
 * following the same flow as the counselor reply screen. onCreate sets the layout, injects the
 * views and the back-click binding, and runs initView. initView clears the GuoXin unread count,
 * binds dataList to the adapter and asks listLoader for the page at pageIndex, tagged
 * "JinMessageActivity". onDataLoaded then replaces or extends the list. Tapping back finishes the
 * activity, and tapping the error view requests the same page again.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.ReplyListAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.ReplyItem;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GuoXinMessageActivity extends BaseListActivity<ReplyItem> implements View.OnClickListener {
    @ViewInject(R.id.mListView)
    ExpandListView listView;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_title_title)
    public TextView titleView;

    List<ReplyItem> dataList;
    private ReplyListAdapter adapter;
    /**
     * Built during field initialization with a reference to this activity, before any view exists.
     */
    TypeToken<ResultList<ReplyItem>> responseCallback = new GuoXinResponseCallback(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, GuoXinMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_list);
        // Injection fills the views initView needs and also binds tv_title_back to onClick through
        // the @OnClick annotation.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sendNotify();
    }

    /** 清除未读数并通知刷新 */
    private void sendNotify() {
        // Clears the GuoXin counter but sends the same action, category and type 12 as the
        // counselor screen, so a receiver cannot tell the two apart from this intent.
        UserPrefs.getInstance().setGuoXinCount(0);
        Intent intent = new Intent("action_notify");
        intent.addCategory("category_guoxin_guijinshu");
        intent.putExtra("extra_notify_type", 12);
        sendBroadcast(intent);
    }

    @Override
    public String getPageName() {
        return "JinMessageActivity";
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText(getString(R.string.jin_message));
        sendNotify();
        // Only the error view is routed to this onClick here; ll_view_error is the id handled
        // there.
        priceView.setErrorClickListener(this);
        dataList = new ArrayList<ReplyItem>();
        adapter = new ReplyListAdapter(context, dataList);
        listView.setAdapter(adapter);
        listLoader.load(responseCallback, true, "JinMessageActivity", "4", pageIndex, "1");
        listView.setOnLoadMoreListener(new GuoXinLoadMoreListener(this), true);
        refreshLayout.setOnRefreshListener(new GuoXinRefreshListener(this));
    }

    /** 第一页时清空列表, 否则追加数据 */
    @Override
    public void onDataLoaded(String pageKey, List<ReplyItem> data) {
        // For pageIndex "0", the list is replaced and the refresh spinner stops; any other index
        // ends load-more and appends the new rows after the current ones.
        if ("0".equals(pageIndex)) {
            dataList.clear();
            refreshLayout.setRefreshing(false);
        } else {
            listView.stopLoadMore();
        }
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    @OnClick(R.id.tv_title_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_view_error:
                // Retries at the current pageIndex, so the result is appended unless the index is
                // "0".
                listLoader.load(responseCallback, true, "JinMessageActivity", "4", pageIndex, "1");
                break;
        }
    }
}
