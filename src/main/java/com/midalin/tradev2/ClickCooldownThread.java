package com.midalin.tradev2;

// Re-enables the listener's clicks after a 20 second pause.
class ClickCooldownThread extends Thread {
	final ProtocolClickListener owner;

	ClickCooldownThread(ProtocolClickListener protocolClickListener) {
		owner = protocolClickListener;
	}

	public void run() {
		try {
			// An interrupt skips the reset and leaves the listener locked.
			Thread.sleep(20000L);
			owner.clickable = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
