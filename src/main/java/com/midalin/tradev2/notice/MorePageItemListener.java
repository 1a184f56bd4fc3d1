/*
 * On the About page, a tap on row 0 pushes MenuPage (type 91) onto MoreNavigator; taps on any
 * other row do nothing.
 */
package com.midalin.tradev2.notice;

import android.view.View;
import android.widget.AdapterView;

class MorePageItemListener implements AdapterView.OnItemClickListener {
	final MorePage owner;

	MorePageItemListener(MorePage page) {
		this.owner = page;
	}

	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		switch (position) {
		case 0:
			MoreNavigator.getInstance().navigate(91, true);
			break;
		}
	}
}
