/*
 * Retry handler that resumes startup at the first unfinished stage: the line speed test, then the
 * server version when there is no session key, then product data while not initialized.
 */
package com.midalin.tradev2.cache;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;

final class RetryClickListener implements DialogInterface.OnClickListener{
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!LineManager.getInstance().isTesting()){						//如果没有已测试完成，就必须先进行测试
			// A loading dialog is created only when none is showing, so repeated taps do not stack
			// dialogs.
			if(LoadingManager.getInstance().dialog==null || !LoadingManager.getInstance().dialog.isShowing()){
				LoadingManager.getInstance().dialog = LoadingManager.showLoadingDialog(Main.getInstance(), "服务器测速。。");
			}
			LineManager.getInstance().sendRequest(32);
		}else{
			// An empty key array counts the same as having no key.
			if(SessionInfo.getKeyBytes()==null || SessionInfo.getKeyBytes().length==0){
				LoadingManager.getInstance().dialog = LoadingManager.showLoadingDialog(Main.getInstance(), "获取服务器版本。。");
				LineManager.getInstance().requestLineList();
			}else{
				// When already initialized, the click starts nothing.
				if(!LoadingManager.getInstance().isInitialized()){
					LoadingManager.getInstance().dialog = LoadingManager.showLoadingDialog(Main.getInstance(), "请求商品参数。。");
					LoadingManager.getInstance().resetCaches();
				}
			}
		}
	}
}
