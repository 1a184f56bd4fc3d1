/*
 * A ListView that asks for the next page when scrolling stops at its last row. It adds a hidden
 * loading footer in init and forwards scroll and item-click events to a single OnLoadMoreListener.
 * When the list goes idle at the bottom, it sets loading, shows the footer and calls onLoadMore.
 * The caller must call stopLoadMore when the page arrives; until then no further load starts.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;

/**
 * 滑到底部自动加载更多的ListView，加载时显示底部"加载中"
 */
public class ExpandListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public interface OnLoadMoreListener {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void onScrollStateChanged(AbsListView view, int scrollState);

        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private TextView footerView;

    public ExpandListView(Context context) {
        super(context);
        init(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setText(R.string.loading_more);
        footerView.setPadding(0, 24, 0, 24);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        // The footer cannot be selected and takes the last list position, which the bottom check
        // in onScrollStateChanged relies on.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
        setOnItemClickListener(this);
    }

    /** @param enabled 是否允许加载更多 */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, boolean enabled) {
        this.listener = listener;
        this.loadMoreEnabled = enabled;
    }

    /** 一页加载结束，收起底部 */
    public void stopLoadMore() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Without a listener nothing is forwarded and no load can start, even when loading more is
        // enabled.
        if (listener == null) {
            return;
        }
        listener.onScrollStateChanged(view, scrollState);
        // 停在最后一行时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && loadMoreEnabled && !loading
                && getCount() > 1 && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the footer, so a count above 1 means at least one data row. For
            // example, ten rows plus the footer give 11, and the check needs position 10 to be
            // visible.
            loading = true;
            footerView.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
