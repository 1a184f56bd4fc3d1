/*
 * Has only static methods and no state of its own: both methods act on CommonUtils, and stop()
 * does so by nulling its dialogBuilder field directly.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.util.CommonUtils;

/**
 * 行情请求最终失败时，提示用户手动切换行情服务器。
 */
public class HeartbeatManager {

    /**
     * 由 UiHandler（消息 33）在主线程调用。
     */
    public static void onRequestFailed() {
        CommonUtils.showSwitchLineDialog();
    }

    /**
     * 注销时复位提示，下次登录后可再次提示。
     */
    public static void stop() {
        CommonUtils.dialogBuilder = null;
    }
}
