package com.midalin.tradev2.ui.capital;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

/**
 * End date icon of the transfer record page: opens a date picker and applies the picked date.
 * A changed date means "more records" waits for a new query.
 */
class EndDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	EndDateClickListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), this,
				page.endYear, page.endMonth, page.endDay);
		dialog.setTitle("结束时间");
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		page.endView.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
		page.endDate = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
		if (page.endYear != year || page.endMonth != monthOfYear || page.endDay != dayOfMonth) {
			page.loaded = false;
		}
		page.endYear = year;
		page.endMonth = monthOfYear;
		page.endDay = dayOfMonth;
	}
}
