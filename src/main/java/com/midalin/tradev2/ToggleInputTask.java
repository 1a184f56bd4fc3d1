/*
 * Timer task that toggles Enter's soft keyboard when it runs, using show flags 0.
 */
package com.midalin.tradev2;

import java.util.TimerTask;

class ToggleInputTask extends TimerTask {
	final Enter enter;

	ToggleInputTask(Enter enter) {
		this.enter = enter;
	}

	public void run() {
		enter.inputMethodManager.toggleSoftInput(0, 2);
	}
}
