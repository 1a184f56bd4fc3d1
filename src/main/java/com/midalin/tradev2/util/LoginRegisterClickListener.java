/*
 * Click handler for a dialog button that reads the shared CommonUtils.pwdEdit and pwdAgainEdit
 * fields, makes sure a loading dialog is showing, and hands the entered text to
 * ServerMessageHandler before dismissing its dialog.
 */
package com.midalin.tradev2.util;

import android.app.Dialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.cache.ServerMessageHandler;

final class LoginRegisterClickListener implements View.OnClickListener{

	final int mode;	//0:登录，1:注册
	final Dialog dialog;
	
	LoginRegisterClickListener(int mode, Dialog dialog){
		this.mode = mode;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Mode 0 sends only the first field, through sendChangePassword. Any other mode sends the
		// first field as the account and the second as the password through sendLoginRequest.
		if(mode == 0){
			String newPwd = CommonUtils.pwdEdit.getText().toString();
			// A loading dialog that is already showing is reused, so repeated clicks do not stack
			// a second one.
			if(com.midalin.tradev2.cache.LoadingManager.getInstance().dialog == null || !com.midalin.tradev2.cache.LoadingManager.getInstance().dialog.isShowing()){
				com.midalin.tradev2.cache.LoadingManager.getInstance().dialog = com.midalin.tradev2.cache.LoadingManager.showLoadingDialog(Main.getInstance(), "登录中。。");
			}
			ServerMessageHandler.getInstance().sendChangePassword(newPwd);
			dialog.dismiss();
		}else{
			String account = CommonUtils.pwdEdit.getText().toString();
			String pwd = CommonUtils.pwdAgainEdit.getText().toString();
			if(com.midalin.tradev2.cache.LoadingManager.getInstance().dialog == null || !com.midalin.tradev2.cache.LoadingManager.getInstance().dialog.isShowing()){
				com.midalin.tradev2.cache.LoadingManager.getInstance().dialog = com.midalin.tradev2.cache.LoadingManager.showLoadingDialog(Main.getInstance(), "向服务器注册。。");
			}
			ServerMessageHandler.getInstance().sendLoginRequest(account, pwd);
			dialog.dismiss();
		}
	}
	
}
