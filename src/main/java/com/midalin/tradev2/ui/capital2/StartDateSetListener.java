/*
 * Applies a picked start date to CapitalFlowPage once it passes a check that it lies no more than
 * about a year back. A rejected pick shows an alert and returns before any page field changes, so
 * the previous start date stays. An accepted one updates the label and startTime, clears
 * queryExecuted if the date changed, and stores the date.
 */
package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CapitalFlowPage page;

	StartDateSetListener(CapitalFlowPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Calendar.getInstance reads the device clock here, while CapitalFlowPage's defaults come
		// from server time.
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		// the start date may not lie more than a year back
		if (currentYear - year > 1) {
			CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
			return;
		} else if (currentYear - year == 1) {
			if (currentMonth > monthOfYear) {
				CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
				return;
			} else if (currentMonth == monthOfYear) {
				// In the same month one year back, a current day of 10 accepts day 9 (10 > 10 is
				// false) and rejects day 8.
				if (currentDay > dayOfMonth + 1) {
					CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
					return;
				}
			}
		}
		page.startButton.setText(year
				+ "/"
				+ CommonUtils.formatMonthDay(monthOfYear + 1,
						dayOfMonth));
		page.startTime = CommonUtils.getTimeMillis(year,
				monthOfYear, dayOfMonth);
		if (page.startYear != year || page.startMonth != monthOfYear
				|| page.startDay != dayOfMonth) {
			page.queryExecuted = false;
		}
		page.startYear = year;
		page.startMonth = monthOfYear;
		page.startDay = dayOfMonth;
	}

}
