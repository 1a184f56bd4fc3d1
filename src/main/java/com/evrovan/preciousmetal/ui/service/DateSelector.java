/*
 * Shows a bottom popup with year, month and day pickers that start at a given date and report the
 * choice to FinanceCalenActivity through DatePickerConfirmListener. The label arrays are built
 * once; a picker's value is an index into its array. Changing the year or the month resets the day
 * picker to the length of that month.
 */
package com.evrovan.preciousmetal.ui.service;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrovan.preciousmetal.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 财经日历选择日期的弹出窗口：年、月、日三个数字选择器（日只列出所选年月的天数），确定后加载所选日期
 */
final class DateSelector {
    static final int FIRST_YEAR = 2010;
    /**
     * Covers 30 years, from 2010年 at index 0 to 2039年 at index 29.
     */
    static final String[] years = new String[30];
    static final String[] months = new String[12];
    /**
     * Holds the 31 day labels; monthDays takes a prefix of this array for a shorter month.
     */
    static final String[] days = new String[31];

    static {
        for (int i = 0; i < years.length; i++) {
            years[i] = (FIRST_YEAR + i) + "年";
        }
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
    }

    /** 在 anchor 所在的窗口底部弹出，初始为 millis 那一天 */
    static PopupWindow show(FinanceCalenActivity activity, View anchor, long millis) {
        View view = LayoutInflater.from(activity).inflate(R.layout.date_selector, null);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // A year outside 2010 to 2039 gives an index out of range, which picker clamps; for
        // example, 2045 gives 35, which becomes 29 (2039年).
        NumberPicker yearPicker = picker(view, R.id.np_year, years, date.get(Calendar.YEAR) - FIRST_YEAR);
        NumberPicker monthPicker = picker(view, R.id.np_month, months, date.get(Calendar.MONTH));
        // The day list fits the starting month, and the index is the day minus 1, so the 1st is
        // index 0.
        NumberPicker dayPicker = picker(view, R.id.np_day, monthDays(date), date.get(Calendar.DAY_OF_MONTH) - 1);
        Runnable dayRange = new Runnable() {
            @Override
            public void run() {
                // The month picker's index is 0-based like Calendar.MONTH, so it can be passed to
                // set without change; day 1 keeps set valid for every month.
                Calendar month = Calendar.getInstance();
                month.set(FIRST_YEAR + yearPicker.getValue(), monthPicker.getValue(), 1);
                // setDisplayedValues clamps the current day; for example, the 31st (index 30) in
                // February 2015 becomes index 27, the 28日.
                dayPicker.setDisplayedValues(monthDays(month));
            }
        };
        yearPicker.setOnValueChange(dayRange);
        monthPicker.setOnValueChange(dayRange);
        // The popup is focusable, so taps and back presses go to it while it is shown.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn_date_confirm).setOnClickListener(
                new DatePickerConfirmListener(yearPicker, monthPicker, dayPicker, activity, popup));
        view.findViewById(R.id.btn_date_cancel).setOnClickListener(new DismissClickListener(popup));
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** date 所在月份的各天 */
    private static String[] monthDays(Calendar date) {
        // For February 2016 the actual maximum is 29, so this returns the first 29 labels, 1日 to
        // 29日.
        return Arrays.copyOf(days, date.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static NumberPicker picker(View view, int id, String[] values, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setDisplayedValues(values);
        // Clamps the index to the array range before setting it, because setValue does no bounds
        // check of its own.
        picker.setValue(Math.max(0, Math.min(value, values.length - 1)));
        return picker;
    }
}
