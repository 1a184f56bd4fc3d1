/*
 * Notice tab of a room: a swipe-refresh list of MarrowItem rows using the same base-fragment
 * machinery as the chat tab, but with request type "4" and no privacy filtering. Timed and pulled
 * refreshes prepend batches newer than latestId. Load-more appends older pages keyed by the last
 * row's ID.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.MarrowAdapter;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.MarrowItem;
import com.evrovan.preciousmetal.model.PagedData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment2 extends BaseListFragment<MarrowItem> implements View.OnClickListener {
    
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    ExpandListView        listView;
    @ViewInject(R.id.fl_price_content)
    FrameLayout loadingFrame;
    /**
     * Adapter's backing list; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    List<MarrowItem> items;
    MarrowAdapter    adapter;
    @ViewInject(R.id.swipeRereshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Gson type tokens for the requestPageWithProgress responses and for the load-more pages.
     */
    TypeToken<DataWrapper<MarrowItem>> listCallback   = new NoticePageTypeToken(this);
    TypeToken<PagedData<MarrowItem>>   detailCallback = new NoticeResultTypeToken(this);

    public static NoticeListFragment2 newInstance() {
        NoticeListFragment2 fragment = new NoticeListFragment2();
        return fragment;
    }
    
    public NoticeListFragment2() {
    }
    
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_swipe_sticklist, viewGroup, false);
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Fills the injected views that the setup below uses.
        ViewUtils.inject(this, view);
        loadingView.setEmptyClickListener(this);
        loadingView.setErrorClickListener(this);
        
        items = new ArrayList<>();
        adapter = new MarrowAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new NoticeLoadMoreListener2(this), true);
        refreshLayout.setOnRefreshListener(new NoticeRefreshListener2(this));
    }
    
    @Override
    public void prependItems(List<MarrowItem> items) {
        super.prependItems(items);
        // Hides the loading frame once real rows arrive.
        if (loadingFrame != null && loadingFrame.getVisibility() == View.VISIBLE) {
            loadingFrame.setVisibility(View.GONE);
        }
        
        // The batch must be non-empty; its first item becomes the newest ID sent with the next
        // request.
        latestId = items.get(0).ID;
        presenter.showToast(latestId);
        // Inserting at index 0 keeps newer notices above older ones.
        this.items.addAll(0, items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void appendItems(List<MarrowItem> items) {
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty_data:
                // The empty view and the error view both retry with progress forced on.
                presenter.requestPageWithProgress(listCallback, true, "4", latestId);
                break;
            case R.id.ll_view_error:
                presenter.requestPageWithProgress(listCallback, true, "4", latestId);
                break;
        }
    }
    
    @Override
    protected void loadData() {
        // The progress flag is true only before the first batch has been prepended.
        presenter.requestPageWithProgress(listCallback, lastRefreshTime == 0, "4", latestId);
    }

}
