/*
 * Goes back to the account screen through AccountView.show(60, false); onClick does not use the
 * stored owner.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.account.AccountView;

class SecondaryBackListener implements View.OnClickListener{
	final AccountInfo owner;
	SecondaryBackListener(AccountInfo mAccountInfo){
		this.owner = mAccountInfo;
	}

	@Override
	public void onClick(View v){
		AccountView.getInstance().show(60, false);
	}

}
