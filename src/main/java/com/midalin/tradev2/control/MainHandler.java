/*
 * Each message's obj must be the String to show. The sound setting is read from the owner on every
 * message, so a change applies from the next reminder.
 */
package com.midalin.tradev2.control;

import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.util.CommonUtils;

/**
 * 在主线程弹出一条成交提醒（JumpTask 每 3 秒发来一条），设置了声音提醒时同时播放提示音。
 */
class MainHandler extends Handler {
    final TradePushHandler owner;

    MainHandler(final TradePushHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CommonUtils.showNewsToast((String) msg.obj);
        if (owner.isSoundEnabled()) {
            CommonUtils.playSound();
        }
    }
}
