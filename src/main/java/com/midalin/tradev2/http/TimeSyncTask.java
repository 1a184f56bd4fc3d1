/*
 * Fetches the server time, posts it under the current mode and then clears both chart data caches.
 * A reply with code "0" has its first eight bytes read as a long. An error code, an exception or
 * exhausted retries post message 41 with a text instead and leave the caches untouched.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartDataCache2;

import java.nio.ByteBuffer;

public class TimeSyncTask extends RequestTask {

    public TimeSyncTask(byte[] data) {
        body = data;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (retries > 0) {
                retries--;
                request();
            } else {
                handler.sendMessage(handler.obtainMessage(41,
                        "校准服务器时间失败"));
                super.onFailure();
            }
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
            long time = 0;
            try {
                ClientState state = PacketBuilder
                        .parseResponse(data);
                if (!state.getCode().equals("0")) {
                    handler.sendMessage(handler.obtainMessage(
                            41, "校准服务器时间失败"));
                    return;
                }
                ByteBuffer loginBuffer = state.getBuffer();
                time = loginBuffer.getLong();
                // The time is posted before the caches are cleared; if getLong throws on a short
                // buffer, nothing is posted under the mode.
                handler.sendMessage(handler.obtainMessage(mode, time));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(41,
                        "校准服务器时间失败"));
                e.printStackTrace();
                return;
            }
            handler.sendMessage(handler.obtainMessage(
                    21, "初始化盘口.."));
            // Both caches are cleared before the empty message 42 is posted.
            ChartDataCache.getInstance().clear();
            ChartDataCache2.getInstance().clear();
            handler.sendEmptyMessage(42);
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsync(body);
    }
}
