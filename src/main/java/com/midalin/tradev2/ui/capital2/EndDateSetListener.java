/*
 * Applies a picked end date to CapitalFlowPage. It updates the end button label and endTime, and
 * clears queryExecuted when the date differs from the stored one so the footer cannot page an old
 * result. It then stores the new year, month and day.
 */
package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.util.CommonUtils;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CapitalFlowPage page;

	EndDateSetListener(CapitalFlowPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		page.endButton.setText(year
				+ "/"
				+ CommonUtils.formatMonthDay(monthOfYear + 1,
						dayOfMonth));
		page.endTime = CommonUtils.getTimeMillis(year,
				monthOfYear, dayOfMonth);
		if (page.endYear != year || page.endMonth != monthOfYear
				|| page.endDay != dayOfMonth) {
			page.queryExecuted = false;
		}
		page.endYear = year;
		page.endMonth = monthOfYear;
		page.endDay = dayOfMonth;
	}

}
