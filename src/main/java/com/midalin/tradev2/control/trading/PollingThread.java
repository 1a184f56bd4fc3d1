/*
 * Background loop that, every pollInterval milliseconds, checks network availability and reports
 * it through PollHandler (1 online, 2 offline). While online, it resends a login packet as long as
 * market state is 5 and ready is false. Otherwise, on the first pass of a run, it asks for a list
 * refresh if quotes exist. The constructor registers the singleton and starts the thread at once;
 * stop interrupts it and start launches a fresh thread.
 */
package com.midalin.tradev2.control.trading;

import android.os.Handler;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.util.CommonUtils;

public class PollingThread implements Runnable {

	/**
	 * Milliseconds slept between passes.
	 */
	public static int pollInterval = 1000;
	private boolean running = false;
	public boolean ready = false;
	private boolean firstRun = true;
	private Thread thread;
	private static PollingThread instance;

	/**
	 * Made in a field initializer, so it is bound to the looper of the thread that constructs
	 * PollingThread.
	 */
	final Handler handler = new PollHandler(this);

	public static PollingThread getInstance() {
		return instance;
	}

	public PollingThread() {
		instance = this;
		running = true;
		thread = new Thread(instance);
		thread.start();
	}

	public void stop() {
		thread.interrupt();
		running = false;
	}
	
	public boolean isRunning(){
		return !running;
	}

	public void start() {
		running = true;
		thread = new Thread(instance);
		thread.start();
	}

	@Override
	public void run() {
		firstRun = true;
		try {
			while (running) {
				try {
				if (CommonUtils.isNetworkAvailable(Main.getInstance())) {
					// Because of the else-if, the first-run refresh waits until the login branch
					// stops firing.
					if (TradePushHandler.getInstance().marketState == 5
							&& !ready)
						TradeRequestManager.getInstance().sendLoginPacket(12);
					else if (firstRun) {
					if (TradeRequestManager.getInstance().quoteMap != null) {
							handler.sendEmptyMessage(3);
						}
						firstRun = false;
					}
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				} catch (RuntimeException e) {
					// Keep polling; the next pass tries again.
				}
				// An interrupt from stop wakes this sleep with InterruptedException, which the
				// outer catch takes, ending the loop.
				Thread.sleep(pollInterval);
			}
		} catch (Exception e) {
		}
		
	}
}
