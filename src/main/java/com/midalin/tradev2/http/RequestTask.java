/*
 * Base for the HTTP tasks: holds the request body, mode, retry count and cancel flag. Each new
 * task registers with SessionManager and is removed on either outcome. All tasks share one
 * UiHandler through which results reach the UI.
 */
package com.midalin.tradev2.http;

import android.os.Handler;

import java.util.UUID;

public class RequestTask implements ResponseCallback {
    protected byte[] body;
    protected int mode = -1;
    protected boolean loading = false;
    protected String requestId = UUID.randomUUID().toString();
    protected boolean cancelled = false;
    protected int retries = 0;

    /**
     * Created with the no-argument Handler constructor when this class loads, so it binds to that
     * thread's Looper; the first use must come from a thread that has one.
     */
    public static Handler handler = new UiHandler();

    public RequestTask() {
        SessionManager.getInstance().add(this);
    }

    @Override
    public void onFailure() {
        SessionManager.getInstance().remove(this);
        if (loading) {
            handler.sendEmptyMessage(33);
        }
    }

    public void setMode(int m) {
        this.mode = m;
    }

    public void setCancelled(boolean c) {
        this.cancelled = c;
    }

    @Override
    public void onSuccess(byte[] data) {
        SessionManager.getInstance().remove(this);
    }

    public void request() {
    }

    public void setRetries(int r) {
        this.retries = r;
    }

    public void setReloading(boolean r) {
        this.loading = r;
    }

    public void setBody(byte[] b) {
        this.body = b;
    }

    public String getRequestId() {
        return requestId;
    }
}
