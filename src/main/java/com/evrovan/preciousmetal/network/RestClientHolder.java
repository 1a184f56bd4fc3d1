package com.evrovan.preciousmetal.network;

import java.util.HashMap;

/**
 * REST客户端持有者，用来对外提供VolleyRestClient实力，保证VolleyRestClient为单例
 */
public class RestClientHolder {
    public static RestClientHolder instance = null;

    public VolleyRestClient client;

    private RestClientHolder() {
        // Creating the client also builds its request queue.
        client = new VolleyRestClient();
    }

    /**
     * 控制VolleyRestClient实例只有一个
     *
     * @return REST客户端实例
     */
    public static synchronized RestClientHolder getInstance() {
        if (instance == null) {
            instance = new RestClientHolder();
        }
        return instance;
    }

    /**
     * GET请求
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
        client.get(tag, url, params, callback);
    }

    /**
     * 取消某个页面发出的请求
     * @param tag 请求标签
     */
    public void cancelRequests(String tag) {
        client.getRequestQueue().cancelAll(tag);
    }
}
