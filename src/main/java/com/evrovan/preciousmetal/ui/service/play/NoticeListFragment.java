/*
 * List screen for TeacherItem rows. It inflates a swipe-refresh sticky list, injects its views,
 * and connects CallsLoadMoreListener and CallsRefreshListener to the presenter. Newer rows arrive
 * through prependItems, which records the newest ID in latestId, and older rows arrive through
 * appendItems. loadData, the refresh listener and taps on the empty or error views end in
 * presenter.loadNotices with latestId, while load-more calls requestDetail with the last row's ID.
 * items is shared with the adapter, so each change is followed by notifyDataSetChanged.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.MessageListAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.TeacherItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends BaseListFragment<TeacherItem> implements View.OnClickListener {
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView listView;
    /**
     * Built over the same items list, so changes to items appear once notifyDataSetChanged is
     * called.
     */
    MessageListAdapter adapter;
    /**
     * Backing list for the adapter, created in initView and null before it; CallsLoadMoreListener
     * reads its last element.
     */
    List<TeacherItem> items;
    /**
     * Passed by CallsLoadMoreListener to presenter.requestDetail to parse paged TeacherItem data.
     */
    TypeToken<PagedData<TeacherItem>> callsType = new AdvicePageType(this);
    @ViewInject(R.id.fl_price_content)
    FrameLayout priceContent;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_swipe_sticklist, viewGroup, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Injection fills the @ViewInject fields, which the lines below use, so it must come
        // before them.
        ViewUtils.inject(this, view);
        loadingView.setEmptyClickListener(this);
        loadingView.setErrorClickListener(this);
        // The list is created before the adapter so both hold the same instance.
        this.items = new ArrayList();
        this.adapter = new MessageListAdapter(this.context, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new CallsLoadMoreListener(this), true);
        this.refreshLayout.setOnRefreshListener(new CallsRefreshListener(this));
    }

    @Override
    public void prependItems(List<TeacherItem> list) {
        // getVisibility() == 0 means View.VISIBLE, so the panel is hidden only if it is currently
        // showing.
        if (this.priceContent != null && this.priceContent.getVisibility() == 0) {
            this.priceContent.setVisibility(View.GONE);
        }
        // The first incoming item's ID becomes latestId and is passed to the presenter. The list
        // must be non-empty.
        this.latestId = list.get(0).ID;
        this.presenter.showMessage(this.latestId);
        // addAll at index 0 puts the incoming rows above the existing ones in their given order;
        // for example, existing [C, D] plus [A, B] becomes [A, B, C, D].
        this.items.addAll(0, list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<TeacherItem> list) {
        // Older rows go to the end, and the next load-more then uses the new last ID.
        this.items.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String str) {
        // The text is passed to the adapter as its keyword.
        this.adapter.setKeyword(str);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_empty_data:
            case R.id.ll_view_error:
                // Taps on the empty and error views always retry as a refresh from latestId.
                this.presenter.loadNotices(true, this.latestId);
                return;
            default:
                return;
        }
    }

    @Override
    protected void loadData() {
        // Only a load before any rows arrived counts as a refresh.
        this.presenter.loadNotices(this.lastRefreshTime == 0, this.latestId);
    }
}
