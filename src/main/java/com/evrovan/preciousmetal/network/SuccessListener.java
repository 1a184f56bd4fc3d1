/*
 * Volley success listener that passes a non-empty string body to the caller's onSuccess. Every
 * other outcome is turned into an onError call, so a caller handles no data and handler failures
 * along the same error path as network errors.
 */
package com.evrovan.preciousmetal.network;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SuccessListener implements Response.Listener<String> {
    final VolleyRestClient client;
    final ResponseCallback callback;

    SuccessListener(VolleyRestClient client, ResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // 计算请求时间
        String.valueOf((System.currentTimeMillis() - client.lastRequestTime) / 1000.0);
        // The try also wraps onSuccess, so an exception thrown inside the caller's handler is
        // caught here and reported through onError with a message-less VolleyError, after
        // onSuccess has already partly run.
        try {
            // A null or zero-length body goes to onError with the "没有数据" error instead of reaching
            // onSuccess.
            if (!TextUtils.isEmpty(response)) {
                callback.onSuccess(response);
            } else {
                VolleyError verror = new VolleyError("没有数据");
                callback.onError(verror);
            }
        } catch (Exception ex) {
            VolleyError verror = new VolleyError();
            callback.onError(verror);
        }
    }
}
