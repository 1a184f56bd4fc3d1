/*
 * Timer task that adds one second to its LoadingManager's calendar on each run and copies the
 * result into serverTime.
 */
package com.midalin.tradev2.cache;

import java.util.Calendar;
import java.util.TimerTask;

/** 每次执行将服务器时间推进一秒 */
class ClockTickTask extends TimerTask{

	final LoadingManager owner;

	ClockTickTask(LoadingManager loadingManager) {
		owner=loadingManager;
	}

	@Override
	public void run() {
		owner.calendar.add(Calendar.SECOND, 1);
		owner.serverTime = owner.calendar.getTimeInMillis();
	}
}
