/*
 * Click handler that has the Enter screen show its bank menu again.
 */
package com.midalin.tradev2;

import android.view.View;

class ReloadClickListener
		implements View.OnClickListener {
	final Enter enter;

	ReloadClickListener(Enter enter) {
		this.enter = enter;
	}

	public void onClick(View view) {
		enter.showBankMenu();
	}
}
