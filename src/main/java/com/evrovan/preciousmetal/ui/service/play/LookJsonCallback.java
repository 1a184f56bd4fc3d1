/*
 * Handles a JSON response that carries an _isLook flag and, when the flag is set, a nested _Call
 * string holding a paged list. That string is parsed with the Gson type token given to the
 * constructor, and its rows are appended to the presenter's view. A false flag, an empty string or
 * an empty page each end in onNoMoreData. hideLoading runs through finally on success.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.android.volley.VolleyError;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LookJsonCallback implements ResponseCallback {
    final LivePresenter presenter;
    final Object typeToken;

    LookJsonCallback(LivePresenter livePresenter, Object obj) {
        this.presenter = livePresenter;
        this.typeToken = obj;
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getBoolean and getString throw JSONException when a key is missing or of the wrong
            // kind, which lands in the catch without calling onNoMoreData.
            if (jSONObject.getBoolean("_isLook")) {
                String string = jSONObject.getString("_Call");
                if (TextUtils.isEmpty(string)) {
                    this.presenter.view.onNoMoreData();
                } else {
                    // The token is stored as Object and cast here, so the caller must pass a
                    // TypeToken describing a PagedData.
                    PagedData pagedData = (PagedData) JsonUtil.fromJsonType(string, (TypeToken) this.typeToken);
                    if (pagedData == null || pagedData.Table == null || pagedData.Table.size() <= 0) {
                        this.presenter.view.onNoMoreData();
                    } else {
                        this.presenter.view.appendItems(pagedData.Table);
                    }
                }
            } else {
                this.presenter.view.onNoMoreData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            this.presenter.view.hideLoading();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors report a network failure first, then hide the loader.
        this.presenter.view.onNetError();
        this.presenter.view.hideLoading();
    }
}
