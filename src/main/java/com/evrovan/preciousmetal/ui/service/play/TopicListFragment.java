/*
 * List screen for NewsItem topics. It inflates a swipe-refresh sticky list, injects its views, and
 * wires TopicsLoadMoreListener and TopicsRefreshListener. Initial loads, refreshes and retries
 * call presenter.requestPageWithProgress with topicsType, type "3" and latestId, while load-more
 * calls presenter.requestPage with topicPageType and the last row's ID. Newer rows are prepended
 * and set latestId, and older rows are appended. items is shared with the adapter, and each change
 * is followed by notifyDataSetChanged.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.ThemeListAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.NewsItem;
import com.evrovan.preciousmetal.model.PagedData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseListFragment<NewsItem> implements View.OnClickListener {
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView listView;
    /**
     * Shared with ThemeListAdapter; created in initView, and TopicsLoadMoreListener reads its last
     * element.
     */
    List<NewsItem> items;
    /**
     * Token for DataWrapper responses, passed with each requestPageWithProgress call in this
     * class.
     */
    TypeToken<DataWrapper<NewsItem>> topicsType = new TopicResponseHolderType(this);
    /**
     * Built over items, so it reflects list changes only after notifyDataSetChanged.
     */
    ThemeListAdapter adapter;
    @ViewInject(R.id.fl_price_content)
    FrameLayout priceContent;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Token for bare PagedData responses, passed by TopicsLoadMoreListener to requestPage.
     */
    TypeToken<PagedData<NewsItem>> topicPageType = new TopicPageTokenType(this);

    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_swipe_sticklist, viewGroup, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Injection fills the @ViewInject fields, which the lines below use.
        ViewUtils.inject(this, view);
        loadingView.setEmptyClickListener(this);
        loadingView.setErrorClickListener(this);
        this.items = new ArrayList();
        this.adapter = new ThemeListAdapter(this.context, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new TopicsLoadMoreListener(this), true);
        this.refreshLayout.setOnRefreshListener(new TopicsRefreshListener(this));
    }

    @Override
    public void prependItems(List<NewsItem> list) {
        // getVisibility() == 0 means View.VISIBLE, so the panel is hidden only when it is showing.
        if (this.priceContent != null && this.priceContent.getVisibility() == 0) {
            this.priceContent.setVisibility(View.GONE);
        }
        // The first incoming item's ID becomes latestId and goes to the presenter. The list must be
        // non-empty.
        this.latestId = list.get(0).ID;
        this.presenter.showToast(this.latestId);
        // Index 0 puts the new rows above the existing ones in their given order; for example,
        // existing [C, D] plus [A, B] gives [A, B, C, D].
        this.items.addAll(0, list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<NewsItem> list) {
        // Older rows go to the end, and their last ID becomes the next load-more cursor.
        this.items.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_empty_data:
            case R.id.ll_view_error:
                // Taps on the empty and error views always retry as a refresh from latestId with
                // type "3".
                this.presenter.requestPageWithProgress(this.topicsType, true, "3", this.latestId);
                return;
            default:
                return;
        }
    }

    @Override
    protected void loadData() {
        // Only a load before any rows arrived counts as a refresh.
        this.presenter.requestPageWithProgress(this.topicsType, this.lastRefreshTime == 0, "3", this.latestId);
    }
}
