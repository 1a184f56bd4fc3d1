/*
 * Sends a login body to a given host and turns the reply into messages on handler, branching on
 * the shared LoadingManager.status. A reply with code "0" carries a 16-byte token, which is posted
 * inside a ServerResponse for modes 11 and 12, followed by a progress message 21 for some
 * statuses. Error codes, exceptions and exhausted retries post message 112 with false when status
 * is 19, and otherwise message 41 with a text, except for the statuses each path leaves out.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.LoadingManager;

import java.nio.ByteBuffer;

public class LoginTask extends RequestTask {
    /**
     * Target passed to sendAsyncTo on every attempt, retries included.
     */
    public String host;
    public String account;

    public LoginTask(byte[] data, String pHost) {
        body = data;
        host = pHost;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (retries > 0) {
                retries--;
                request();
            } else {
                if (LoadingManager.status == 19)
                    handler.sendMessage(handler.obtainMessage(112, false));
                else if (LoadingManager.status != 18 && LoadingManager.status != 113)
                    handler.sendMessage(handler.obtainMessage(
                            41, "登陆行情服务失败"));
                super.onFailure();
            }
        }
    }

    /**
     * Only read in mode 11, where it is copied into the ServerResponse, so it has to be set before
     * the reply arrives.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
            try {
                ClientState state = PacketBuilder
                        .parseResponse(data);
                if (!state.getCode().equals("0")) {
                    // With an error code, status 18 returns with no message, and status 113 also
                    // posts nothing.
                    if (LoadingManager.status == 18)
                        return;
                    else if (LoadingManager.status == 19)
                        handler.sendMessage(handler.obtainMessage(112, false));
                    else if (LoadingManager.status != 113)
                        handler.sendMessage(handler.obtainMessage(
                                41, "登陆行情服务失败"));
                    return;
                }
                ByteBuffer loginBuffer = state.getBuffer();
                // The token is the first 16 bytes of the buffer; a shorter buffer throws and is
                // handled in the catch.
                byte[] tokenBytes = new byte[16];
                loginBuffer.get(tokenBytes);
                // Other modes read the token but post nothing, yet still reach the progress
                // messages below.
                if (mode == 12) {
                    ServerResponse request = new ServerResponse(this);
                    request.setToken(tokenBytes);
                    handler.sendMessage(handler.obtainMessage(mode, request));
                } else if (mode == 11) {
                    ServerResponse request = new ServerResponse(this);
                    request.setAccount(account);
                    request.setToken(tokenBytes);
                    handler.sendMessage(handler.obtainMessage(mode, request));
                }
            } catch (Exception e) {
                // Unlike the error-code branch, status 113 is not left out here, so a parse error
                // posts message 41 for it.
                if (LoadingManager.status == 19)
                    handler.sendMessage(handler.obtainMessage(112, false));
                else if (LoadingManager.status != 18)
                    handler.sendMessage(handler.obtainMessage(
                            41, "登陆行情服务失败"));
                e.printStackTrace();
                return;
            }
            // Status 14 posts two progress messages in order; a status other than 13, 14 and 19
            // posts none.
            if (LoadingManager.status == 13) {
                handler.sendMessage(handler.obtainMessage(
                        21, "初始化资讯.."));
            } else if (LoadingManager.status == 14) {
                handler.sendMessage(handler.obtainMessage(
                        21, "登陆成功.."));
                handler.sendMessage(handler.obtainMessage(
                        21, "请求商品信息.."));
            } else if (LoadingManager.status == 19) {
                handler.sendMessage(handler.obtainMessage(
                        21, "切换链路成功.."));
            }
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsyncTo(body, host);
    }
}
