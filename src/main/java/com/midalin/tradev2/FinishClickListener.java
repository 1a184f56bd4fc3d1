/*
 * Click handler that hides the soft keyboard, then finishes the Enter activity.
 */
package com.midalin.tradev2;

import android.view.View;

class FinishClickListener
		implements View.OnClickListener {
	final Enter enter;

	FinishClickListener(Enter enter) {
		this.enter = enter;
	}

	public void onClick(View view) {
		enter.closeInput();
		enter.finish();
	}
}
