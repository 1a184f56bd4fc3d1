/*
 * Volley error listener that passes each failed request's VolleyError to the ResponseCallback it
 * was built with, then logs the error text. The callback runs first, so an exception thrown in
 * onError skips the log.
 */
package com.evrovan.preciousmetal.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.log.Logger;

class ErrorListener implements Response.ErrorListener {
    final VolleyRestClient client;
    final ResponseCallback callback;

    ErrorListener(VolleyRestClient client, ResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            callback.onError(error);
            Logger.logDebug("VolleyRestClient", "----onErrorResponse----->:"+ error.toString());
    }

}
