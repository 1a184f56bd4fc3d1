/*
 * Shows the failure alert for startup and lets the user retry or cancel.
 */
package com.midalin.tradev2.cache;

import android.app.AlertDialog;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.CancelListener;

public class InitErrorDialog {

	/**
	 * 显示失败警告对话框
	 */
	public static void showError(String reason){
		// Any loading dialog LoadingManager still shows is closed first, so the spinner does not
		// stay behind the alert.
		if(LoadingManager.getInstance().dialog!=null && LoadingManager.getInstance().dialog.isShowing()){
			LoadingManager.getInstance().dialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.getInstance());
		builder.setTitle(R.string.midalin_v2_alert);
		builder.setIcon(R.drawable.midalin_v2_m0);
		builder.setMessage("初始化失败:" + reason + "。请重试！");
		builder.setCancelable(true);
		// Retry resumes startup at whichever stage RetryClickListener finds unfinished.
		builder.setPositiveButton("重试", new RetryClickListener());
		builder.setNegativeButton(R.string.midalin_v2_cancel, new CancelListener());  
		builder.show();
	}
}
