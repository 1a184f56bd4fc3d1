/*
 * Sends GET requests through one Volley queue, created with the application instance and an
 * HurlStack using the SSL socket factory from SslSocketFactories. get builds the full URL, routes
 * results to SuccessListener and ErrorListener around the caller's callback, then sets retry, time
 * and tag before enqueueing.
 */
package com.evrovan.preciousmetal.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.common.log.UrlBuilder;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

import java.util.HashMap;

/**
 * 基于Google开源库Volley实现自己的REST客户端
 */
public class VolleyRestClient {

    // 请求队列
    private RequestQueue requestQueue = Volley.newRequestQueue(PreciousMetalAplication.instance,
                new HurlStack(null, SslSocketFactories.create()));

    // 最后一次请求时间
    public long lastRequestTime;

    /**
     * Exposes the queue so callers can cancel tagged requests with cancelAll.
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * GET请求
     *
     * @param tag      请求标签
     * @param url      请求URL
     * @param params   请求参数
     * @param callback 回调
     */
    public void get(
            String tag,
            String url,
            HashMap<String, String> params,
            ResponseCallback callback) {
        // UrlBuilder merges the base url and params into the final request URL, which is also the
        // URL written to the debug log.
        String reqUrl = UrlBuilder.build(url, params);
        Logger.logDebug("VolleyRestClient", "get请求的url----" +reqUrl);
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                reqUrl,
                new SuccessListener(this, callback),
                new ErrorListener(this, callback));
        // A 5000 ms timeout, one retry and a backoff multiplier of 1.0 allow at most two attempts;
        // Volley grows the timeout by timeout times multiplier, so the retry waits 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        // Shared by all requests, so a later get overwrites the time recorded for a request still
        // in flight.
        lastRequestTime = System.currentTimeMillis();
        // The tag groups requests so that requestQueue.cancelAll(tag) can drop every pending
        // request sent with it.
        stringRequest.setTag((Object) tag);
        requestQueue.add(stringRequest);
    }
}
