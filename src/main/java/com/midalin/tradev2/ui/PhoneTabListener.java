/*
 * Click handler for the phone-password tab. It acts only when the page is in login mode: it clears
 * passwordMode, moves the tab bar background to the right image, hides the login fields, shows the
 * phone fields and empties the three phone inputs.
 */
package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.midalin.tradev2.R;

class PhoneTabListener implements View.OnClickListener{
	PhoneTabListener(PasswordUpdatePage page, LinearLayout layout) {
		this.owner = page;
		this.layout = layout;
	}
	
	final PasswordUpdatePage owner;
	final LinearLayout layout;

	@Override
	public void onClick(View v) {// 手机密码
		if (owner.passwordMode) {
			owner.passwordMode = false;
			layout.setBackgroundResource(R.drawable.midalin_v2_buildright);
			owner.pwLayout.setVisibility(View.GONE);
			owner.phonePwLayout.setVisibility(View.VISIBLE);
			owner.oldPhonePwView.setText("");
			owner.newPhonePwView.setText("");
			owner.newPhonePwAgainView.setText("");
		}
	}
}
