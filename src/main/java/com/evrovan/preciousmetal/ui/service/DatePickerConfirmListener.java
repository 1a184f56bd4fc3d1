/*
 * Confirms the popup date picker. It uses each picker's value as an index into the shared year,
 * month and day label arrays, strips the trailing year, month and day characters, and zero-pads
 * month and day. It then stores the chosen midnight timestamp on the activity, reloads finance
 * data for the combined year-month-day key, and closes the popup.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerConfirmListener implements View.OnClickListener {
	final NumberPicker yearPicker;
	final NumberPicker monthPicker;
	final NumberPicker dayPicker;
	final Context context;
	final PopupWindow popup;

	DatePickerConfirmListener(final NumberPicker yearPicker, final NumberPicker monthPicker,
							  final NumberPicker dayPicker, final Context context, final PopupWindow popup) {
		this.yearPicker = yearPicker;
		this.monthPicker = monthPicker;
		this.dayPicker = dayPicker;
		this.context = context;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String year = DateSelector.years[yearPicker.getValue()]
				.replace("年", "");
		String month = DateSelector.months[monthPicker.getValue()]
				.replace("月", "");
		// Padding keeps the load key's month and day at two digits each, e.g. month 3 becomes 03.
		if (month.length() < 2)
			month = "0" + month;
		String day = DateSelector.days[dayPicker.getValue()]
				.replace("日", "");
		if (day.length() < 2)
			day = "0" + day;
		SimpleDateFormat format = new SimpleDateFormat(
				"MM/dd/yyyy HH:mm:ss");
		// If parsing fails, the selected date is left unchanged, but the data load and dismiss
		// still run.
		try {
			Date date = format.parse(month + "/" + day + "/" + year
					+ " 00:00:00");
			((FinanceCalenActivity) context).setSelectedDate(date
					.getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		((FinanceCalenActivity) context).financeLoader.loadData(
				"FinanceCalenActivity", year + month + day);
		popup.dismiss();
	}
}
