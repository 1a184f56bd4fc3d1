/*
 * Flips the form's enableCheckBox on each ACTION_DOWN and returns true for every event, consuming
 * the gesture so the view's own touch handling does not run.
 */
package com.midalin.tradev2.ui.order;

import android.view.MotionEvent;
import android.view.View;

class CheckToggleTouchListener implements View.OnTouchListener{
	final WarningMessageView form;
	
	CheckToggleTouchListener(WarningMessageView form){
		this.form = form;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(form.enableCheckBox.isChecked())
				form.enableCheckBox.setChecked(false);
			else
				form.enableCheckBox.setChecked(true);
		}
		return true;
	}
}
