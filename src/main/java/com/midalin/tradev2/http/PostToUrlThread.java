/*
 * Like the shared-url post thread but carries its own target address, passing it to postBinaryTo
 * or sendBinaryTo on a single-use background thread.
 */
package com.midalin.tradev2.http;

import android.os.Build;

class PostToUrlThread extends Thread {
    final HttpSender sender;
    final byte[] data;
    final String targetUrl;

    PostToUrlThread(HttpSender h, byte[] d, String u) {
        this.sender = h;
        this.data = d;
        this.targetUrl = u;
    }

    @Override
    public void run() {
        // SDK 8 及以下使用 HttpClient 发送，其余使用 HttpURLConnection
        if (Build.VERSION.SDK_INT <= 8) {
            this.sender.postBinaryTo(this.data, this.targetUrl);
        } else {
            this.sender.sendBinaryTo(this.data, this.targetUrl);
        }
    }
}
