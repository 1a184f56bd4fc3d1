/*
 * Handles responses that add quotes to the list already shown, appending them rather than
 * replacing it. Like the list callback, it counts entries with a JSONArray before deserializing
 * through a Gson type token. Success, the too-short case, a parse failure and a network error all
 * end in completeRefresh through finally, so every path closes the view's refresh state.
 */
package com.evrovan.preciousmetal.ui.price;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.util.JsonUtil;

class RefreshQuoteCallback implements ResponseCallback {

    final PriceFragment2 fragment;
    final boolean loading;

    RefreshQuoteCallback(PriceFragment2 fragment, boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // 少于5条数据时视为暂不支持该行情
            if (null == jsonArray || jsonArray.length() == 0
                    || jsonArray.length() < 5) {
                this.fragment.view.showMessage("暂不支持该行情");
                this.fragment.view.hideLoading();
                // The return still runs the finally block, so completeRefresh follows the message.
                return;
            }
            List<MetalQuote> models = JsonUtil.fromJsonList(response,
                    new RefreshQuoteTypeToken(this));
            // A null or empty result appends nothing, yet loading is still hidden below when the
            // flag is set.
            if ((models != null) && (models.size() > 0)) {
                this.fragment.view.appendQuotes(models);
            }
            if (this.loading) {
                this.fragment.view.hideLoading();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged here; no refreshing state is shown, and the finally
            // block still completes the refresh.
            e.printStackTrace();
        } finally {
            this.fragment.view.completeRefresh();
        }

    }

    @Override
    public void onError(VolleyError error) {
        try {
            if (this.loading) {
                this.fragment.view.showRefreshing();
                this.fragment.view.hideLoading();
            }
        } finally {
            this.fragment.view.completeRefresh();
        }
    }
}
