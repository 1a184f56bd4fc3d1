/*
 * Click handler that asks AccountView to drop back one screen, calling show with type 0 and add
 * set to false.
 */
package com.midalin.tradev2.account;

import android.view.View;

class AccountBackListener implements View.OnClickListener {
	final AccountView controller;
	
	AccountBackListener(AccountView controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		
		controller.show(0,false);
	
	}
}
