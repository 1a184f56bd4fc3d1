/*
 * msg.obj must be the time String; it is passed unchanged to the current state page, so
 * CurrentStatePage.getInstance() is expected to return a page.
 */
package com.midalin.tradev2.control;

import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.ui.CurrentStatePage;

/**
 * 接收 ClockTickTask 每秒推进的服务器时间（yyyy-MM-dd HH:mm:ss），显示在当前状态页。
 */
class TickHandler extends Handler {
    final TradePushHandler owner;

    TickHandler(final TradePushHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CurrentStatePage.getInstance().setTime((String) msg.obj);
    }
}
