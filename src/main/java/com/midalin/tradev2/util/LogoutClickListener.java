/*
 * Logout button handler that cancels the push clock timer and posts a logout request built from
 * the "logout" template with no arguments. It then stops both polling mechanisms, resets the
 * loading manager and finishes the given activity.
 */
package com.midalin.tradev2.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.PollState;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.trading.PollingThread;
import com.midalin.tradev2.cache.LoadingManager;

import java.util.HashMap;
import java.util.Map;

final class LogoutClickListener implements DialogInterface.OnClickListener{	
	
		final Activity activity;
	
		LogoutClickListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// firstPush is set back to true only when there was a timer to cancel.
			if(TradePushHandler.getInstance().clockTimer != null){
				TradePushHandler.getInstance().clockTimer.cancel();
				TradePushHandler.getInstance().firstPush = true;
			}
			Map args = new HashMap();
			HttpSender.startDialogPost(Main.getInstance(), ProtocolCodec.getInstance().buildPacket(args, "logout"), 10000);
			// PollState.getInstance() is checked for null, while PollingThread.getInstance() is
			// used directly.
			if(PollState.getInstance() != null){
				PollState.getInstance().stop();	
			}
			PollingThread.getInstance().stop();
			LoadingManager.getInstance().reset();
			activity.finish();
		}	
	}
