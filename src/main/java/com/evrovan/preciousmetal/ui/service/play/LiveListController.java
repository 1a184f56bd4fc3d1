/*
 * Lists the user's own posts (category "2") in a swipe-refresh list. It uses presenter,
 * loadingView, latestId and lastRefreshTime inherited from BaseListFragment. loadData and the
 * empty/error click handler request entries newer than latestId. prependItems receives newer
 * entries and records the new top ID both here and in the presenter. appendItems adds older pages
 * at the end. Both paths change the adapter's list in place and then notify the adapter.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.MySayAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.TopicItem;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"标签：用户自己在直播间的发言（类型 "2"），新的在上，加载更多取 getmydatas
 */
public class LiveListController extends BaseListFragment<TopicItem> implements View.OnClickListener {

    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView listView;
    @ViewInject(R.id.fl_price_content)
    FrameLayout loadingFrame;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    List<TopicItem> items;
    MySayAdapter adapter;
    /**
     * pageToken is the token sent with every refresh request in this class.
     */
    TypeToken<DataWrapper<TopicItem>> pageToken = new PageTypeToken(this);
    TypeToken<PagedData<TopicItem>> typeToken = new DataTypeToken(this);

    public static LiveListController newInstance() {
        return new LiveListController();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_swipe_sticklist, viewGroup, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ViewUtils.inject(this, view);
        loadingView.setEmptyClickListener(this);
        loadingView.setErrorClickListener(this);
        items = new ArrayList<>();
        adapter = new MySayAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener(this), true);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void prependItems(List<TopicItem> items) {
        super.prependItems(items);
        // Hides the status frame once data arrives. The null check covers a frame that was not
        // injected.
        if (loadingFrame != null && loadingFrame.getVisibility() == View.VISIBLE) {
            loadingFrame.setVisibility(View.GONE);
        }
        // The first incoming entry is the newest one. Its ID becomes the start point of the next
        // refresh, so later requests ask only for posts after it.
        latestId = items.get(0).ID;
        presenter.showMessage(latestId);
        // The parameter shadows the field. this.items is the adapter's list, and the new block is
        // inserted at the front to keep the newest entries first.
        this.items.addAll(0, items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<TopicItem> items) {
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty_data:
            case R.id.ll_view_error:
                // A retry from the empty or error view always shows the loading cover.
                presenter.requestPageWithProgress(pageToken, true, "2", latestId);
                break;
        }
    }

    @Override
    protected void loadData() {
        // The cover is shown only while no refresh has happened yet, that is while lastRefreshTime
        // is still 0.
        presenter.requestPageWithProgress(pageToken, lastRefreshTime == 0, "2", latestId);
    }
}
