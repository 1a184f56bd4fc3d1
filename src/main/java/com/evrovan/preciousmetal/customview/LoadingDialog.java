/*
 * A dialog that shows the loading_dialog layout centered in its window with the CustomDialogTheme
 * style.
 */
package com.evrovan.preciousmetal.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.evrovan.preciousmetal.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable){
		super(context,R.style.CustomDialogTheme);
		// The flag governs only taps outside the dialog; back-key cancel keeps Dialog's default.
		this.setCanceledOnTouchOutside(cancelable);
		initView();
	}

	public void initView(){
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_dialog, null);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
	}
}
