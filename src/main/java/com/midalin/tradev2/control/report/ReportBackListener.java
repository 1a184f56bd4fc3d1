/*
 * Handles taps on the report menu's back button by calling MoreNavigator's navigate with 0 and
 * false.
 */
package com.midalin.tradev2.control.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.midalin.tradev2.notice.MoreNavigator;

class ReportBackListener implements OnClickListener{
	@Override
	public void onClick(View v) {
		MoreNavigator.getInstance().navigate(0, false);
	}
}
