/*
 * Sends a prepared body to an explicit address through HttpSender and passes replies and failures
 * on to the base class only while the task is not cancelled, with no retry.
 */
package com.midalin.tradev2.http;

public class ConnectTask extends RequestTask {

    private String address;

    public ConnectTask(byte[] data, String address) {
        body = data;
        this.address = address;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            super.onFailure();
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsyncTo(body, address);
    }

}
