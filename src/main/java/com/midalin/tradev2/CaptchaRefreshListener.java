/*
 * Tap handler that asks AccountState for a new captcha for Enter and shows the spinner in place of
 * the image.
 */
package com.midalin.tradev2;

import android.view.View;

import com.midalin.tradev2.control.AccountState;

class CaptchaRefreshListener implements View.OnClickListener {
	final Enter enter;

	CaptchaRefreshListener(Enter enter) {
		this.enter = enter;
	}

	public void onClick(View view) {
		// initialized is true while a request is pending, so repeated taps send only one request.
		if (!enter.initialized) {
			enter.initialized = true;
			enter.progressBar.setVisibility(View.VISIBLE);
			enter.captchaImage.setVisibility(View.GONE);
			AccountState.getInstance().requestCaptcha(enter);
			enter.captchaField.setText("");
		}
	}
}
