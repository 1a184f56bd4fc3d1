/*
 * Filled by the request task that owns it: token and account arrive through setters, while result
 * and message have no setters and stay 0 and null within this class.
 */
package com.midalin.tradev2.http;

/**
 * 行情服务登录结果：会话令牌及登录账号（md5）。
 */
public class ServerResponse {

    private RequestTask owner;
    private byte[] token;
    private String account;
    private int result;
    private String message;

    public ServerResponse(RequestTask owner) {
        this.owner = owner;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public byte[] getToken() {
        return token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
