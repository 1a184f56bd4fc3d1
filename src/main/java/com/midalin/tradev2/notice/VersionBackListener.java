/*
 * Click handler for the version page's back button; it calls MoreNavigator.navigate(0, false).
 */
package com.midalin.tradev2.notice;

import android.view.View;

class VersionBackListener implements View.OnClickListener {
	VersionBackListener() {
	}

	@Override
	public void onClick(View v) {
        MoreNavigator.getInstance().navigate(0, false);
	}
}
