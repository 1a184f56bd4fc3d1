/*
 * Maps a tap on a More menu row to an action. Most rows push a page through
 * MoreNavigator.navigate. Rows 1, 2 and 6 send requests instead: a CapitalManager bank query with
 * 78, and notice and report version requests on the navigator's NoticeManager. From row 7 on,
 * positions differ from type codes: row 7 opens type 8 and row 8 opens type 9.
 */
package com.midalin.tradev2.notice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.capital.CapitalManager;

class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MoreNavigator navigator;

	MoreItemClickListener(MoreNavigator navigator) {
		this.navigator = navigator;
	}

	public void onItemClick(AdapterView adapterview, View arg1, int position, long arg3) {
		switch (position) {
		case 0:
			navigator.navigate(0, true);
			break;
		case 1:
			CapitalManager.getInstance().queryBankInfo(78);
			break;
		case 2:
			navigator.session.requestNoticeVersion();
			break;
		case 3:
			navigator.navigate(3, true);
			break;
		case 4:
			navigator.navigate(4, true);
			break;
		case 5:
			navigator.navigate(5, true);
			break;
		case 6:
			navigator.session.requestReportVersion();
			break;
		case 7:
			navigator.navigate(8, true);
			break;
		case 8:
			navigator.navigate(9, true);
			break;
		case 9:
			// Confirming goes to ConfirmLogoutListener, which logs out; cancelling only dismisses
			// the dialog.
			new AlertDialog.Builder(Main.getInstance()).setTitle(R.string.midalin_v2_alert).setMessage(R.string.midalin_v2_logoutinfo)
					.setPositiveButton(R.string.midalin_v2_confirm, new ConfirmLogoutListener(this))
					.setNegativeButton(R.string.midalin_v2_cancel, new CancelLogoutListener(this)).show();
			break;
		}
	}

}
