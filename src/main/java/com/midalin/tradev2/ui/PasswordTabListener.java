/*
 * Click handler for the login-password tab. It acts only when the page is in phone mode: it sets
 * passwordMode, moves the tab bar background to the left image, shows the login fields, hides the
 * phone fields and clears the three login inputs.
 */
package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.midalin.tradev2.R;

class  PasswordTabListener implements View.OnClickListener{
	PasswordTabListener(PasswordUpdatePage page, LinearLayout layout) {
		this.owner = page;
		this.layout = layout;
	}
	
	final PasswordUpdatePage owner;
	final LinearLayout layout;
	
	@Override
	public void onClick(View v) {// 登陆密码
		if (!owner.passwordMode) {
			owner.passwordMode = true;
			layout.setBackgroundResource(R.drawable.midalin_v2_buildleft);
			owner.phonePwLayout.setVisibility(View.GONE);
			owner.pwLayout.setVisibility(View.VISIBLE);
			owner.oldPwView.setText("");
			owner.newPwView.setText("");
			owner.newPwAgainView.setText("");
		}
	}
	
}
