/*
 * Sends a registration body and reports the outcome to handler. Code "0" posts the current mode
 * with registerInfo; any other code posts message 16 with the server's message. A transport
 * failure is resent while retries is above zero, after which message 16 with a fixed text is
 * posted.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;

public class RegisterTask extends RequestTask {

    /**
     * Starts as an empty string, which is what is posted on success if setRegisterInfo is never
     * called.
     */
    String registerInfo = "";

    public RegisterTask(byte[] data) {
        body = data;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (retries > 0) {
                retries--;
                request();
            } else {
                handler.sendMessage(handler.obtainMessage(16, "注册失败：连接异常，请重试！"));
                super.onFailure();
            }
        }
    }

    public void setRegisterInfo(String name) {
        this.registerInfo = name;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
            try {
                ClientState state = PacketBuilder
                        .parseResponse(data);
                if (!state.getCode().equals("0")) {
                    handler.sendMessage(handler.obtainMessage(16,
                            state.getMessage()));
                } else {
                    handler.sendMessage(handler.obtainMessage(mode,
                            registerInfo));
                }
            } catch (Exception e) {
                // A parse failure is printed and reported to the handler as a failure.
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(16, "注册失败：连接异常，请重试！"));
            }
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsync(body);
    }

}
