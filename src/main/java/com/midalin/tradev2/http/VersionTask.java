/*
 * Requests the server version during start-up and stores it in LineManager along with the quote
 * refresh interval. It then starts an automatic login by asking ServerMessageHandler to send a
 * password request to the shared url. A final failure, a non-zero code or a parse error shows the
 * error dialog via message 41.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.task.QuoteRefresher;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.cache.ServerMessageHandler;

import java.nio.ByteBuffer;

public class VersionTask extends RequestTask {

    public VersionTask(byte[] b) {
        this.body = b;
    }

    @Override
    public void onFailure() {
        if (cancelled) {
            return;
        }
        if (this.retries > 0) {
            this.retries--;
            request();
        } else {
            handler.sendMessage(handler.obtainMessage(41, "获取版本信息失败"));
            super.onFailure();
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (cancelled) {
            return;
        }
        super.onSuccess(data);
        try {
            ClientState state = PacketBuilder.parseResponse(data);
            if (state.getCode().equals("0")) {
                ByteBuffer bb = state.getBody();
                // One length byte, then that many UTF-8 bytes of version text.
                int vLength = bb.get();
                byte[] vToUTF8byte = new byte[vLength];
                bb.get(vToUTF8byte);
                String version = new String(vToUTF8byte, "UTF-8");
                LineManager.getInstance().setVersion(version);
                int timespan = bb.getShort();
                // The short is in seconds and the interval in milliseconds: 5 becomes 5000.
                QuoteRefresher.interval = timespan * 1000;
            } else {
                handler.sendMessage(handler.obtainMessage(41, "获取版本信息失败"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(41, "获取版本信息失败"));
            return;
        }

        // Only a successful parse reaches here; message 21 updates the loading text before the
        // login request goes out.
        handler.sendMessage(handler.obtainMessage(21, "尝试自动登陆.."));
        ServerMessageHandler.getInstance().sendPasswordRequest(HttpSender.url);
    }

    @Override
    public void request() {
        HttpSender h = new HttpSender();
        h.setCallback(this);
        h.sendAsync(body);
    }
}
