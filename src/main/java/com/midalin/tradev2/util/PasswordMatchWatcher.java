/*
 * Text watcher that, after every edit, compares CommonUtils.pwdEdit with pwdAgainEdit and shows a
 * right or wrong drawable on the indicator image. The other two callbacks do nothing.
 */
package com.midalin.tradev2.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

final class PasswordMatchWatcher implements TextWatcher{

	final ImageView indicator;
	
	PasswordMatchWatcher(ImageView indicator){
		this.indicator = indicator;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
		// The comparison is exact and case-sensitive, so two empty fields count as matching and
		// show the right drawable.
		if(CommonUtils.pwdEdit.getText().toString().equals(CommonUtils.pwdAgainEdit.getText().toString())){
			this.indicator.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_pwd_right));
		}else{
			this.indicator.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_pwd_wrong));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

}
