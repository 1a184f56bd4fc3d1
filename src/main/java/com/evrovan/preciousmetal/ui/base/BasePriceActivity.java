/*
 * Base activity that implements the PagedView callbacks by switching a StatusViewHelper over the
 * fl_price_content frame between its loading, empty and error states. It also shows toasts and
 * stops the pull-to-refresh of swipeRereshLayout and the load-more of mListView. The list
 * callbacks showPage, showItems, appendItems and prependItems do nothing here, so subclasses
 * override the ones they need. initView must run after setContentView and before any callback that
 * touches priceView, because priceView is only created there. The activity registers itself for
 * the helper's empty and error clicks, and its onClick does nothing unless overridden.
 */
package com.evrovan.preciousmetal.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.ui.service.play.PagedView;
import com.evrovan.preciousmetal.util.ToastUtil;

import java.util.List;

/**
 * 带加载状态视图的Activity基类
 */

public abstract class BasePriceActivity<T> extends BaseActivity implements View.OnClickListener, PagedView<T> {
    protected StatusViewHelper priceView;

    public String pageNum = "0";

    @Override
    public void initView() {
        // Requires a layout holding fl_price_content; the helper works inside that frame.
        priceView = new StatusViewHelper(context, (FrameLayout) findViewById(R.id.fl_price_content));
        priceView.setEmptyClickListener(this);
        priceView.setErrorClickListener(this);
    }

    @Override
    public void showPage(PagedData<T> data) {

    }

    @Override
    public void showItems(List<T> contents) {
        // 默认什么都不做
    }

    /** 停止加载动画并隐藏状态布局 */
    @Override
    public void onLoadFinished() {
        priceView.stopLoadingAnimation();
        // The frame is hidden only when the current layout has it, but priceView must still have
        // been created by initView.
        if (((FrameLayout) findViewById(R.id.fl_price_content)) != null) {
            ((FrameLayout) findViewById(R.id.fl_price_content)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStart() {
        priceView.showLoading();
    }

    @Override
    public void onContentShown() {
        priceView.showError();
    }

    @Override
    public void appendItems(List<T> contents) {
        // 数据追加默认什么都不做
    }

    @Override
    public void prependItems(List<T> contents) {
        // 数据插入默认什么都不做
    }

    @Override
    public void onNetError() {
        // Both lookups expect the layout to contain swipeRereshLayout and mListView; if either is
        // missing, the call on the null result throws.
        ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
        ((SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
        ((ExpandListView) findViewById(R.id.mListView)).stopLoadMore();
    }

    @Override
    public void onNoMoreData() {
        // Ends both gestures the same way as onNetError, whichever one was running, and differs
        // only in the message shown.
        ToastUtil.showToastResId(R.string.no_more_data, Toast.LENGTH_SHORT);
        ((SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
        ((ExpandListView) findViewById(R.id.mListView)).stopLoadMore();
    }

    @Override
    public void hideLoading() {
        priceView.stopLoadingAnimation();
    }

    /** 停止下拉刷新和加载更多 */
    @Override
    public void resetRefreshState() {
        ((SwipeRefreshLayout) findViewById(R.id.swipeRereshLayout)).setRefreshing(false);
        ((ExpandListView) findViewById(R.id.mListView)).stopLoadMore();
    }

    @Override
    public void onMessage(String message) {
        priceView.showEmpty();
    }

    @Override
    public void onClick(View v) {
    }
}
