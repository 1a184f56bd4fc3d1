package com.midalin.tradev2.ui.capital;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Start date icon of the transfer record page: opens a date picker and applies the picked date.
 * A changed date means "more records" waits for a new query.
 */
class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	StartDateClickListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), this,
				page.startYear, page.startMonth, page.startDay);
		dialog.setTitle("开始时间");
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		page.startView.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		page.startDate = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
		if (page.startYear != year || page.startMonth != monthOfYear || page.startDay != dayOfMonth) {
			page.loaded = false;
		}
		page.startYear = year;
		page.startMonth = monthOfYear;
		page.startDay = dayOfMonth;
	}
}
