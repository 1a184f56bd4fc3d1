/*
 * Click handler that, whatever view was clicked, asks the shared AccountView instance to show with
 * arguments 60 and false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.account.AccountView;

class ActionClickListener implements View.OnClickListener {
	
	final AccountInfo page;

	ActionClickListener(AccountInfo page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		
			AccountView.getInstance().show(60,
					false);
		
	}
}
