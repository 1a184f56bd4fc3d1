/*
 * Checks a picked start date against a one-year limit and, if it passes, shows it, converts it
 * with CommonUtils.getTimeMillis and remembers its parts.
 */
package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

import java.util.Calendar;

/**
 * Applies a picked start date of the capital state report; dates more than a year back are refused.
 */
class CapitalStartDateListener implements DatePickerDialog.OnDateSetListener {

	final CapitalStatusPage page;

	CapitalStartDateListener(CapitalStatusPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar and DatePicker both count months from 0, so they compare directly: with today
		// month 4 day 10 of year Y, month 4 day 10 of Y-1 passes, day 9 fails.
		if (currentYear - year > 1
				|| (currentYear - year == 1 && (currentMonth > monthOfYear
						|| (currentMonth == monthOfYear && currentDay > dayOfMonth)))) {
			CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
			return;
		}
		page.startButton.setText(year + "/"
				+ CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		page.startDate = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
		if (page.startYear != year || page.startMonth != monthOfYear
				|| page.startDay != dayOfMonth) {
			page.queried = false;
		}
		// Saved only after the comparison above, which needs the previous pick to decide whether
		// queried is reset.
		page.startYear = year;
		page.startMonth = monthOfYear;
		page.startDay = dayOfMonth;
	}
}
