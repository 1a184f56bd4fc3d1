/*
 * Takes the date from the start-date picker and accepts it only if it is no earlier than the same
 * day one year back; otherwise it shows an alert and leaves the panel unchanged. An accepted date
 * updates the start button label, the millisecond string and the year, month and day fields. It
 * also clears queried when the date differs from the stored start.
 */
package com.midalin.tradev2.control.publicinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

import java.util.Calendar;

//startTime按钮点击监听器
class StartDateListener implements DatePickerDialog.OnDateSetListener {

    final PublicInfoPanel owner;
    StartDateListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Despite their names these hold today's year, month and day; the comparisons below form
        // the one-year-back bound.
        int oneYearAgo = c.get(Calendar.YEAR);
        int oneMonthAgo = c.get(Calendar.MONTH);
        int oneDayAgo = c.get(Calendar.DAY_OF_MONTH);
        // Two or more years back is rejected outright. Exactly one year back passes only from
        // today's month and day onward: if today is day 10 of month 2, day 9 of month 2 last year
        // is rejected and day 10 passes.
        if (oneYearAgo - year > 1) {
        	CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
        } else if (oneYearAgo - year == 1) {
            if (oneMonthAgo > monthOfYear) {
            	CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
            } else if (oneMonthAgo == monthOfYear && oneDayAgo > dayOfMonth) {
            	CommonUtils.showAlert(Main.getInstance(), "开始时间不得早于一年以前的日期");
            } else {
                owner.startBtn.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
                owner.startTime = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
                if (owner.startYear != year || owner.startMonth != monthOfYear || owner.startDay != dayOfMonth) {
                    owner.queried = false;
                }
                owner.startYear = year;
                owner.startMonth = monthOfYear;
                owner.startDay = dayOfMonth;
            }
        } else {
            owner.startBtn.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
            owner.startTime = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
            if (owner.startYear != year || owner.startMonth != monthOfYear || owner.startDay != dayOfMonth) {
                owner.queried = false;
            }
            owner.startYear = year;
            owner.startMonth = monthOfYear;
            owner.startDay = dayOfMonth;
        }
    }
}
