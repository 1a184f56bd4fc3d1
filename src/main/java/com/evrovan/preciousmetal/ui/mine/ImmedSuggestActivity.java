/*
 * Shows a paged list of TeacherItem messages with pull-to-refresh and load-more, and resets their
 * unread count on open and on each new intent. initView links the adapter to dataList and sends
 * the first load through listLoader with callback. onDataLoaded then uses pageIndex to choose
 * between replacing the list and appending to it.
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
import com.evrovan.preciousmetal.adapter.MessageListAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.model.TeacherItem;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ImmedSuggestActivity extends BaseListActivity<TeacherItem> implements View.OnClickListener {

    @ViewInject(R.id.tv_title_back)
    public TextView titleBack;
    @ViewInject(R.id.tv_title_title)
    public TextView titleView;
    @ViewInject(R.id.mListView)
    ExpandListView listView;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;

    List<TeacherItem> dataList;
    private MessageListAdapter adapter;


    /**
     * Type token passed to every load call so results are parsed as a ResultList of TeacherItem.
     */
    TypeToken<ResultList<TeacherItem>> callback = new ImmedSuggestTypeToken(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, ImmedSuggestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance is brought back with a new intent, so the count is reset
        // even though onCreate does not run again.
        clearUnreadNotify();
    }

    @Override
    public String getPageName() {
        return "JinMessageActivity";
    }

    private void clearUnreadNotify() {
        // Zeroes the stored count, then broadcasts action_notify in this category with
        // extra_notify_type 11.
        UserPrefs.getInstance().setImmedSuggestCount(0);
        Intent intent = new Intent("action_notify");
        intent.addCategory("category_guoxin_guijinshu");
        intent.putExtra("extra_notify_type", 11);
        sendBroadcast(intent);
    }

    @Override
    public void initView() {
        super.initView();

        titleView.setText(getString(R.string.immde_message));

        clearUnreadNotify();

        titleBack.setOnClickListener(this);

        priceView.setEmptyClickListener(this);
        priceView.setErrorClickListener(this);


        dataList = new ArrayList<TeacherItem>();
        // The adapter holds dataList itself, so onDataLoaded edits this same list and only needs
        // notifyDataSetChanged.
        adapter = new MessageListAdapter(context, dataList);
        listView.setAdapter(adapter);

        listLoader.load(callback, true, "JinMessageActivity", "1", pageIndex, "1");

        listView.setOnLoadMoreListener(new ImmedSuggestLoadMoreListener(this), true);
        refreshLayout.setOnRefreshListener(new ImmedSuggestRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_empty_data:
            case R.id.ll_view_error:
                // Retries from the empty or error view repeat the exact first-load call.
                listLoader.load(callback, true, "JinMessageActivity", "1", pageIndex, "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(String totalCount, List<TeacherItem> list) {
        // A pageIndex of "0" is a refresh: old rows are dropped and the swipe spinner stopped. Any
        // other page appends, so only the load-more footer is stopped. For example, a refresh
        // returning 10 items leaves exactly 10 rows, while a later page adds its items after those
        // already shown.
        if ("0".equals(pageIndex)) {// refresh
            dataList.clear();
            refreshLayout.setRefreshing(false);
        } else {
            listView.stopLoadMore();
        }
        dataList.addAll(list);
        // totalCount goes to the adapter through setKeyword before the redraw.
        adapter.setKeyword(totalCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismissLoading() {
        priceView.hide();
    }
}
