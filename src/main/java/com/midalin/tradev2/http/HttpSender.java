/*
 * Posts a binary request body to a server and reports the outcome to one ResponseCallback.
 * sendAsync and sendAsyncTo start a new thread per call, and that thread takes either the
 * HttpClient path (postBinary, postBinaryTo) or the HttpURLConnection path (sendBinary,
 * sendBinaryTo). The plain variants target the static url shared by all instances, while the To
 * variants take an explicit address. Each path calls onSuccess with the full response body only on
 * status 200. It calls onFailure on any other status or on any exception, including one thrown
 * from onSuccess.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.HttpExecutor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class HttpSender {
    /**
     * 通讯地址
     */
    public static String url = "";

    /**
     * 请求结果回调
     */
    private ResponseCallback callback;

    /**
     * Must be set before any send method runs, since every outcome is delivered here.
     */
    public void setCallback(ResponseCallback p) {
        this.callback = p;
    }

    public void postBinary(byte[] content) {
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "binary");
            post.setEntity(com.midalin.tradev2.util.HttpSender.buildEntity(content));
            HttpResponse res = HttpExecutor.execute(post, Main.getInstance());
            int code = res.getStatusLine().getStatusCode();
            // Only status 200 counts as success; the entity is read fully into memory before the
            // callback receives it.
            if (code == 200) {
                byte[] r = EntityUtils.toByteArray(res.getEntity());
                this.callback.onSuccess(r);
            } else {
                this.callback.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }

    public void postBinaryTo(byte[] content, String u) {
        try {
            HttpPost post = new HttpPost(u);
            post.setHeader("Content-Type", "binary");
            post.setEntity(com.midalin.tradev2.util.HttpSender.buildEntity(content));
            HttpResponse res = HttpExecutor.execute(post, Main.getInstance());
            int code = res.getStatusLine().getStatusCode();
            if (code == 200) {
                byte[] r = EntityUtils.toByteArray(res.getEntity());
                this.callback.onSuccess(r);
            } else {
                this.callback.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }

    public void sendBinary(byte[] conent) {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // Connecting may take up to 15 seconds and each read may block up to 20 seconds; a
            // timeout surfaces as an exception and thus as onFailure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            // The length is taken from the array, and the whole body is written and the stream
            // closed before the response code is read.
            conn.setRequestProperty("Content-Length", String.valueOf(conent.length));
            conn.setRequestProperty("Content-Type", "binary");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(conent);
            out.flush();
            out.close();
            // getResponseCode waits for the server's reply; a non-200 code skips reading the body.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream in = conn.getInputStream();
                byte[] content = com.midalin.tradev2.util.HttpSender.readBytes(in);
                this.callback.onSuccess(content);
            } else
                this.callback.onFailure();
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }

    public void sendBinaryTo(byte[] conent, String u) {
        try {
            URL u2 = new URL(u);
            HttpURLConnection conn = (HttpURLConnection) u2.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Length", String.valueOf(conent.length));
            conn.setRequestProperty("Content-Type", "binary");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(conent);
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream in = conn.getInputStream();
                byte[] content = com.midalin.tradev2.util.HttpSender.readBytes(in);
                this.callback.onSuccess(content);
            } else
                this.callback.onFailure();
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }

    public void sendAsync(byte[] content) {
        // Returns at once, and the callback later runs on the new thread rather than the caller's,
        // so UI work in it must go through a Handler, as the tasks here do.
        PostThread s = new PostThread(this, content);
        s.start();
    }

    public void sendAsyncTo(byte[] content, String u) {
        PostToUrlThread s = new PostToUrlThread(this, content, u);
        s.start();
    }
}
