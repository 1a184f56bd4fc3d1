/*
 * Updates the status icon next to the login dialog's password field as the user types, showing a
 * right or wrong drawable after each change. It checks CommonUtils.pwdEdit instead of the Editable
 * passed in, so it relies on showLoginDialog having set that field.
 */
package com.midalin.tradev2.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

final class PasswordWatcher implements TextWatcher {
	/**
	 * 密码能否显示正确的图片
	 */
	final ImageView imageview;

	PasswordWatcher(ImageView imageview) {
		this.imageview = imageview;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String password = CommonUtils.pwdEdit.getText().toString();
		// A valid password has 6 to 10 characters, all ASCII letters or digits: "abc123" passes,
		// while "abc12" and "abc-123" fail.
		if (password.length() >= 6 && password.length() <= 10
				&& password.matches("^[A-Za-z0-9]+$")) {
			imageview.setBackgroundDrawable(Main.getInstance().getResources()
					.getDrawable(R.drawable.midalin_v2_pwd_right));
		} else {
			imageview.setBackgroundDrawable(Main.getInstance().getResources()
					.getDrawable(R.drawable.midalin_v2_pwd_wrong));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
