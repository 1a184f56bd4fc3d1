/*
 * Applies a date picked for the end of the lose range: it updates the button label, stores the
 * time in milliseconds, and clears queried when the date differs from the one stored before.
 */
package com.midalin.tradev2.control.publicinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.util.CommonUtils;

class EndDateListener2 implements DatePickerDialog.OnDateSetListener {
	final PublicInfoPanel owner;
	EndDateListener2(PublicInfoPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so 1 is added for the label only; getTimeMillis receives the
		// raw value.
		owner.endLoseBtn.setText(year + "/"
				+ CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		owner.loseEndTime = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
		
		// Compared before the fields are overwritten below, so picking the same date again leaves
		// queried as it was.
		if (owner.loseEndYear != year || owner.loseEndMonth != monthOfYear
				|| owner.loseEndDay != dayOfMonth) {
			owner.queried = false;
		}
		
		owner.loseEndYear = year;
		owner.loseEndMonth = monthOfYear;
		owner.loseEndDay = dayOfMonth;
	}
}
