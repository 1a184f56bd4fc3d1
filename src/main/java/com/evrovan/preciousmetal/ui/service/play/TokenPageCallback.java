/*
 * Appends one page of rows parsed with a Gson type token supplied by the caller. It reports
 * onNoMoreData when the page is null, lacks a Table or has no rows. hideLoading runs in finally,
 * so it also runs if parsing throws. Errors hide the loader, then report a network error.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.util.JsonUtil;

class TokenPageCallback implements ResponseCallback {
    final LivePresenter presenter;
    /**
     * Held as Object and cast to TypeToken in onSuccess, so it must describe a PagedData type.
     */
    final Object typeToken;

    TokenPageCallback(LivePresenter livePresenter, Object obj) {
        this.presenter = livePresenter;
        this.typeToken = obj;
    }

    @Override
    public void onSuccess(String str) {
        try {
            PagedData pagedData = (PagedData) JsonUtil.fromJsonType(str, (TypeToken) this.typeToken);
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
