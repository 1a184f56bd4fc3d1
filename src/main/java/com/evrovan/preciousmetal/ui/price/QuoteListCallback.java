/*
 * Handles the response for a full list of quotes and replaces the list the fragment's view shows.
 * onSuccess parses the body twice: first as a JSONArray to count its entries, then through
 * JsonUtil with a Gson type token to build MetalQuote objects. The loading flag decides whether
 * success hides the loading indicator and whether a failure switches the view to its refreshing
 * state.
 */
package com.evrovan.preciousmetal.ui.price;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.util.JsonUtil;

class QuoteListCallback implements ResponseCallback {

    final PriceFragment2 fragment;
    final boolean loading;

    QuoteListCallback(PriceFragment2 fragment, boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Malformed JSON lands in the catch below, where it is handled like a request error.
            JSONArray jsonArray = new JSONArray(response);
            // 少于5条数据时视为暂不支持该行情
            if (null == jsonArray || jsonArray.length() == 0
                    || jsonArray.length() < 5) {

                // With 0 to 4 entries (for example 3), no quotes reach the view. The message is
                // shown and loading is hidden even when the loading flag is false.
                this.fragment.view.showMessage("暂不支持该行情");
                this.fragment.view.hideLoading();

            } else {
                List<MetalQuote> models = JsonUtil.fromJsonList(response,
                        new QuoteListTypeToken(this));
                this.fragment.view.showQuotes(models);

                if (this.loading) {
                    this.fragment.view.hideLoading();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.loading) {
                this.fragment.view.showRefreshing();
                this.fragment.view.hideLoading();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.loading) {
            this.fragment.view.showRefreshing();
            this.fragment.view.hideLoading();
        }
    }

}
