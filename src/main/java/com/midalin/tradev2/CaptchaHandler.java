/*
 * Updates the Enter screen with captcha results: what 0 shows the drawable in msg.obj, 1 shows a
 * failure image, and 2 requests a new captcha and clears the password and captcha fields.
 */
package com.midalin.tradev2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.midalin.tradev2.control.AccountState;

class CaptchaHandler extends Handler {
	final Enter enter;

	CaptchaHandler(Enter enter) {
		this.enter = enter;
	}

	public void handleMessage(Message msg) {
		// Clearing initialized lets CaptchaRefreshListener accept taps again. Case 2 sets it again
		// while its new request is pending.
		enter.initialized = false;
		enter.progressBar.setVisibility(View.GONE);
		enter.captchaImage.setVisibility(View.VISIBLE);
		switch (msg.what) {
			case 0:
				enter.captchaImage.setImageDrawable((Drawable) msg.obj);
				break;
			case 1:
				enter.captchaImage.setImageResource(R.drawable.midalin_v2_failcode);
				break;
			case 2:
				enter.initialized = true;
				enter.progressBar.setVisibility(View.VISIBLE);
				enter.captchaImage.setVisibility(View.GONE);
				AccountState.getInstance().requestCaptcha(enter);
				enter.passwordField.setText("");
				enter.captchaField.setText("");
				break;
			default:
				break;
		}
	}
}
