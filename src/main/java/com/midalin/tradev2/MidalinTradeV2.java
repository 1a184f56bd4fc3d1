/*
 * Entry point for the trade module. startTrade loads the factory config, shows a progress dialog
 * and posts an environment-link request; onFinish parses the reply into AppContext's version info
 * and opens the Enter screen. A static initializing flag blocks a second start until the reply
 * arrives or setup fails. The Context passed in is kept statically for dialogs and for the launch.
 */
package com.midalin.tradev2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.midalin.core.data.context.AppContext;
import com.midalin.model.GroupListBean;
import com.midalin.a.format.HttpSender;
import com.midalin.a.format.ResponseCallback;
import com.midalin.protocol.TradeRequests;
import com.midalin.protocol.VersionResponseParser;
import com.midalin.tradev2.util.CommonUtils;

public class MidalinTradeV2 implements ResponseCallback {
	private static MidalinTradeV2 instance = new MidalinTradeV2();
	private static boolean initializing = false;
	static Context context;
	
	
	private static Dialog progressDialog;
	/**
	 * Reuses a dialog that is still showing instead of stacking a second one.
	 */
	private static void showProgress(Context context) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CommonUtils.showLoadingDialog(context, -1);
		}
	}

	private static void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Offers retry or cancel, using the static context, so startTrade must have set it first.
	 */
	private static void showInitError() {
		StartTradeClickListener positiveButtonClick = new StartTradeClickListener();
		NoOpClickListener negativeButtonClick = new NoOpClickListener();

		new AlertDialog.Builder(context)
				.setTitle(R.string.midalin_v2_alert)
				.setMessage("交易模块初始化失败，请重试！")
				.setPositiveButton("重试", positiveButtonClick)
				.setNegativeButton("取消", negativeButtonClick).show();
	}

	/**
	 * A call made while another is in progress returns at once. If config loading throws, the
	 * error dialog is shown and the flag is reset so that a retry can start.
	 */
	public static void startTrade(Context c) {
		if (!initializing) {
			initializing = true;
		} else {
			return;
		}
		MidalinTradeV2.context = c;
		showProgress(c);
		
		
		try {
			CommonUtils.loadFactoryConfig(c);
		} catch (Exception e) {
			showInitError();
			hideProgress();
			e.printStackTrace();
			initializing = false;
			return;
		}

		byte[] request = TradeRequests.buildEnvironmentLinkRequest();
		HttpSender sender = new HttpSender(instance);
		// Request code 0 routes the reply to the matching case in onFinish.
		sender.post(request, "http://trade.example:10811/ospinterface/httpReportServlet", 0);
	}

	/**
	 * Every request code clears the flag and hides progress, but only code 0 is handled. A failed
	 * request or a parse error shows the retry dialog instead of opening Enter.
	 */
	@Override
	public void onFinish(boolean success, byte[] response, int reqType) {
		switch (reqType) {
		case 0:
			if (success) {
				try {
					GroupListBean v2Broker = (GroupListBean) VersionResponseParser
							.parseVersions(response);
					AppContext.getInstance().setVersionInfo(v2Broker);
					Intent intent = new Intent(context, Enter.class);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					showInitError();
				}
			} else {
				showInitError();
			}
			break;

		}

		initializing = false;
		hideProgress();

	}

}
