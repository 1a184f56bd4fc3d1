/*
 * Runs one HttpSender post to the sender's shared url on its own single-use thread, picking the
 * send method by platform level, then ends.
 */
package com.midalin.tradev2.http;

import android.os.Build;

class PostThread extends Thread {
    final HttpSender sender;
    final byte[] data;

    PostThread(HttpSender h, byte[] d) {
        this.sender = h;
        this.data = d;
    }

    @Override
    public void run() {
        // SDK 8 及以下使用 HttpClient 发送，其余使用 HttpURLConnection
        if (Build.VERSION.SDK_INT <= 8) {
            this.sender.postBinary(this.data);
        } else {
            this.sender.sendBinary(this.data);
        }
    }
}
