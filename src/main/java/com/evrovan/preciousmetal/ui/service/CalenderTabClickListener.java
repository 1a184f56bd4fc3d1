/*
 * On a day-tab tap, reads the tab's Integer tag as its index, selects that day, and reloads
 * finance data for that day's date text.
 */
package com.evrovan.preciousmetal.ui.service;

import android.view.View;

class CalenderTabClickListener implements View.OnClickListener {
	final CalenderView calendar;

	CalenderTabClickListener(final CalenderView calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		calendar.setCurrentItem(pos);
		calendar.activity.financeLoader.loadData("FinanceCalenActivity", calendar.dayList.get(pos).dateText);
	}
}
