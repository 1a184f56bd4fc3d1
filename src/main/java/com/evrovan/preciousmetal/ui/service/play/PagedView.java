/*
 * View contract a presenter drives for paged lists, extending LoadView with ways to append or
 * prepend rows, show a page wrapper, a message or items, and reset refresh state.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.evrovan.preciousmetal.model.PagedData;

import java.util.List;

public interface PagedView<T> extends LoadView<T> {
    void appendItems(List<T> list);

    void hideLoading();

    void prependItems(List<T> list);

    void showMessage(String str);

    void showPage(PagedData<T> pagedData);

    void showItems(List<T> list);

    /** 加载完成：收起加载状态视图 */
    void onLoadFinished();

    /** 一次请求结束（无论结果）：停止下拉刷新和加载更多 */
    void onRequestFinished();

    void resetRefreshState();
}
