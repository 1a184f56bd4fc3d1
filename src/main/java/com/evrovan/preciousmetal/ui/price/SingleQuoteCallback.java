/*
 * Handles the response for a single quote. It deserializes through JsonUtil.fromJsonType into a
 * list and shows only the first element, with no entry-count check beforehand. Success and error
 * both end with hideRefreshing in a finally block.
 */
package com.evrovan.preciousmetal.ui.price;

import java.util.List;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.util.JsonUtil;

class SingleQuoteCallback implements ResponseCallback {

    final PriceFragment2 fragment;
    final boolean loading;

    SingleQuoteCallback(PriceFragment2 fragment, boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }

    @Override
    public void onSuccess(String response) {
        try {
            List<MetalQuote> models = JsonUtil.fromJsonType(response,
                    new SingleQuoteTypeToken(this));
            // Loading is hidden before the quote is shown, even when the list comes back null or
            // empty.
            if (this.loading) {
                this.fragment.view.hideLoading();
            }
            if ((models != null) && (models.size() > 0)) {
                this.fragment.view.showQuote(models.get(0));
            }
        } finally {
            this.fragment.view.hideRefreshing();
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
            this.fragment.view.hideRefreshing();
        }
    }

}
