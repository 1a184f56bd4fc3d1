/*
 * Runnable that smooth-scrolls the calendar strip to centre a target tab, then clears the
 * calendar's pending-scroll reference.
 */
package com.evrovan.preciousmetal.ui.service;

import android.view.View;

class CalenderScrollRunnable implements Runnable {
	final CalenderView calendar;
	final View target;

	CalenderScrollRunnable(CalenderView calendar, View target) {
		this.calendar = calendar;
		this.target = target;
	}

	@Override
	public void run() {
		// centre the target tab horizontally
		int scrollX = target.getLeft()
				- (calendar.getWidth() - target
				.getWidth()) / 2;
		// For example, a tab at left 300 and width 100 in a 500-wide strip gives 300 - (500 - 100)
		// / 2 = 100.
		calendar.smoothScrollTo(scrollX, 0);
		calendar.pendingScroll = null;
	}
}
