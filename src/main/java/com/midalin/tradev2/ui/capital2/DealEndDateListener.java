package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.util.CommonUtils;

/**
 * Applies a picked end date of the deal report; the range is checked on the query click.
 */
class DealEndDateListener implements DatePickerDialog.OnDateSetListener {

	final DealDetailPage page;

	DealEndDateListener(DealDetailPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		page.endButton.setText(year + "/"
				+ CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		page.endDate = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
		if (page.endYear != year || page.endMonth != monthOfYear
				|| page.endDay != dayOfMonth) {
			page.queried = false;
		}
		page.endYear = year;
		page.endMonth = monthOfYear;
		page.endDay = dayOfMonth;
	}
}
