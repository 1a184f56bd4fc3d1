/*
 * Checks the login form and, if every check passes, sends a member-status request for the entered
 * account.
 */
package com.midalin.tradev2;

import android.view.View;

import com.midalin.protocol.TradeRequests;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.ProtocolCodec;

class LoginClickListener
		implements View.OnClickListener {
	final Enter enter;

	LoginClickListener(Enter enter) {
		this.enter = enter;
	}

	public void onClick(View view) {
		enter.closeInput();
		String userid = enter.accountField.getText().toString().trim();
		enter.password = enter.passwordField.getText().toString();
		// The checks run in order and only the first failure is shown. The account is trimmed and
		// must have at least 15 characters, the password at least 6, and the captcha exactly 4.
		if ("".equals(userid))
			CommonUtils.showAlert(enter, "请输入账号");
		else if (userid.length() < 15)
			CommonUtils.showAlert(enter, "账号的长度为15位，您输入的长度不正确");
		else if ("".equals(enter.password))
			CommonUtils.showAlert(enter, "请输入密码");
		else if (enter.password.length() < 6)
			CommonUtils.showAlert(enter, "密码的长度为6~16位，您输入的长度不正确");
		else if (enter.captchaField.getText().toString().length() != 4)
			CommonUtils.showAlert(enter, "验证码的长度为4位，您输入的长度不正确");
		else {
			// The request is built from the raw key resource, the environment id and the trimmed
			// account, and is sent through Enter's current instance.
			HttpSender.startDialogRequest(Enter.getInstance(), TradeRequests.buildMemberStatusRequest("1", ProtocolCodec.getInstance().loadRawResource(R.raw.midalin_v2_memkey), enter.environmentId, userid, "V2"), -5);
		}
	}
}
