/*
 * Maps a tapped report-list row to a MoreNavigator target, always passing true as the second
 * argument.
 */
package com.midalin.tradev2.control.report;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.notice.NoticeManager;

class ReportItemClickListener implements OnItemClickListener {
	
	// the target for positions 3 to 5 depends on which entry list is shown
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Rows 0 to 2 go to 201, 204 and 205 whichever list is shown. With the flag set, rows 3 to
		// 5 go to 210, 207 and 209; without it, rows 3 and 4 go to 207 and 209.
		switch (position) {
			case 0:
				MoreNavigator.getInstance().navigate(201, true);
				break;
			case 1:
				MoreNavigator.getInstance().navigate(204, true);
				break;
			case 2:
				MoreNavigator.getInstance().navigate(205, true);
				break;
			case 3:
				if (NoticeManager.hasNewReportInterest) {
					MoreNavigator.getInstance().navigate(210, true);
				} else {
					MoreNavigator.getInstance().navigate(207, true);
				}
				break;
			case 4:
				if (NoticeManager.hasNewReportInterest) {
					MoreNavigator.getInstance().navigate(207, true);
				} else {
					MoreNavigator.getInstance().navigate(209, true);
				}
				break;
			// Without the flag, row 5 navigates nowhere, and any row above 5 is ignored.
			case 5:
				if (NoticeManager.hasNewReportInterest) {
					MoreNavigator.getInstance().navigate(209, true);
				}
				break;
		}
	}
}
