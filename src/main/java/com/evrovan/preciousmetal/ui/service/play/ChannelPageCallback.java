/*
 * Volley response handler that parses a ListResult of ArticleItem and routes the outcome to the
 * presenter's view. The isRefresh flag chooses between first-load and load-more reactions on both
 * success and error.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.ListResult;
import com.evrovan.preciousmetal.util.JsonUtil;

class ChannelPageCallback implements ResponseCallback {
    final LivePresenter presenter;
    final boolean isRefresh;

    ChannelPageCallback(LivePresenter livePresenter, boolean z) {
        this.presenter = livePresenter;
        this.isRefresh = z;
    }

    @Override
    public void onSuccess(String str) {
        ListResult listResult = (ListResult) JsonUtil.fromJsonType(str, new ChannelPageType(this));
        // A null result, a missing Table and zero rows all count as empty.
        if (listResult == null || listResult.Table == null || listResult.Table.size() <= 0) {
            if (this.isRefresh) {
                // On a refresh with no rows it shows an empty message and returns early, so
                // onLoadFinished is not reached on this path.
                this.presenter.view.onMessage("");
                return;
            } else {
                this.presenter.view.onNoMoreData();
            }
        } else {
            this.presenter.view.onDataLoaded(listResult.Table);
        }
        // Reached after rows were delivered, or after onNoMoreData on a load-more, which skips
        // this block.
        if (this.isRefresh) {
            this.presenter.view.onLoadFinished();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.isRefresh) {
            // Refresh failures reveal the content view, while load-more failures report a network
            // error.
            this.presenter.view.onContentShown();
        } else {
            this.presenter.view.onNetError();
        }
    }
}
