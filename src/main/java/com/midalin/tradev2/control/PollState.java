/*
 * The constructor registers the new object as the shared instance and starts the loop thread at
 * once. The loop sends request 100 whenever no reply is outstanding or active is false, then
 * sleeps for pollInterval. stop() clears running and interrupts the sleep, and the resulting
 * exception ends the loop.
 */
package com.midalin.tradev2.control;

import com.midalin.tradev2.control.trading.PollingThread;

/**
 * 推送轮询：推送登录（99）成功后由 TradePushHandler 创建，每 PollingThread.pollInterval 毫秒发一次推送请求（100）。
 * awaitingResponse 在请求发出后为 true，应答处理完置 false；active 在请求发送中为 true，发送失败置 false。
 */
public class PollState implements Runnable {
	private static PollState instance;
	public boolean active = false;
	public boolean awaitingResponse = false;
	private boolean running = false;
	private Thread thread;

	public static PollState getInstance() {
		return instance;
	}

	public PollState() {
		instance = this;
		start();
	}

	public void start() {
		running = true;
		awaitingResponse = false;
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/** 与 PollingThread.isRunning 一样：已停止时为 true */
	public boolean isRunning() {
		return !running;
	}

	@Override
	public void run() {
		try {
			while (running) {
				if (!awaitingResponse || !active) {
					awaitingResponse = true;
					TradePushHandler.getInstance().sendRequest(100);
				}
				Thread.sleep(PollingThread.pollInterval);
			}
		} catch (Exception e) {
		}
	}
}
