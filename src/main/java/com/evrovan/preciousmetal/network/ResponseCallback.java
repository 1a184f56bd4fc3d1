/*
 * Callback pair for a request: onError receives a VolleyError and onSuccess receives the body
 * string.
 */
package com.evrovan.preciousmetal.network;

import com.android.volley.VolleyError;

/**
 * 接口返回回调
 */
public interface ResponseCallback {

    public void onError(VolleyError error);

    public void onSuccess(String response);
}
