/*
 * Dispatches taps on the capital menu by position. Position 0 requests market capital with code
 * 70, and 2 navigates directly. Positions 1 and 3 navigate only when the bank-account flag is set
 * and alert otherwise. Position 4 picks screen 18 or 19 from the funds-password flag, and other
 * positions do nothing.
 */
package com.midalin.tradev2.control.capital;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final CapitalMenu menu;
	
	MenuItemClickListener(CapitalMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position
			, long id) {
		switch (position) {
		case 0 :
			CapitalManager.getInstance().fetchMarketCapital(70);
			break;
		case 1 :
			// The flag starts false, so this alert shows until parseBankAccounts with what 78
			// finds a bank.
			if (menu.hasBankAccount)
				MoreNavigator.getInstance().navigate(15, true);
			else
				CommonUtils.showAlert(Main.getInstance(), "您没有支持此操作的银行账户");
			break;
		case 2 :
			MoreNavigator.getInstance().navigate(16, true);
			break;
		case 3 :
			if (menu.hasBankAccount)
				MoreNavigator.getInstance().navigate(17, true);
			else
				CommonUtils.showAlert(Main.getInstance(), "您没有支持此操作的银行账户");
			break;
		case 4 :
			if (menu.fundsPasswordSet)
				MoreNavigator.getInstance().navigate(18, true);
			else
				MoreNavigator.getInstance().navigate(19, true);			
			break;
		}
		
	}
}
