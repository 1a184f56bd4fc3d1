package com.midalin.tradev2.http;

/**
 * 请求结果回调：HTTP 200 时 onSuccess，其余情况 onFailure，均在发送线程上执行。
 */
public interface ResponseCallback {

    void onSuccess(byte[] data);

    void onFailure();
}
