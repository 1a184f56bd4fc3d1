/*
 * Parses a response as a PagedData of NewsItem, using a new TopicPageListType each time. It
 * appends the rows, or reports onNoMoreData when nothing usable came back. hideLoading runs in
 * finally, and errors hide the loader, then report a network error.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.util.JsonUtil;

class TopicPageCallback implements ResponseCallback {
    final LivePresenter presenter;

    TopicPageCallback(LivePresenter livePresenter) {
        this.presenter = livePresenter;
    }

    @Override
    public void onSuccess(String str) {
        try {
            PagedData pagedData = (PagedData) JsonUtil.fromJsonType(str, new TopicPageListType(this));
            if (pagedData == null || pagedData.Table == null || pagedData.Table.size() <= 0) {
                this.presenter.view.onNoMoreData();
            } else {
                this.presenter.view.appendItems(pagedData.Table);
            }
        } finally {
            this.presenter.view.hideLoading();
        }
    }

    @Override
    public void onError(VolleyError error) {
        this.presenter.view.hideLoading();
        this.presenter.view.onNetError();
    }
}
