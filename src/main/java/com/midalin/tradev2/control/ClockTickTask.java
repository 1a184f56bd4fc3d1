/*
 * Each run adds one second to the owner's shared serverCalendar, formats the new time to text and
 * posts that text as a fresh Message to the owner's tickHandler.
 */
package com.midalin.tradev2.control;

import android.os.Message;

import com.midalin.tradev2.util.CommonUtils;

import java.util.TimerTask;

class ClockTickTask extends TimerTask {
    final TradePushHandler owner;
    
    ClockTickTask(final TradePushHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Field 13 is Calendar.SECOND, so the copied server clock keeps moving between pushes
        // until onResponse resets it.
        this.owner.serverCalendar.add(13, 1);
        this.owner.timeText = CommonUtils.formatDateTime(String.valueOf(this.owner.serverCalendar
                .getTimeInMillis()));
        this.owner.tickMessage = new Message();
        this.owner.tickMessage.obj = this.owner.timeText;
        this.owner.tickHandler.sendMessage(this.owner.tickMessage);
    }
}
