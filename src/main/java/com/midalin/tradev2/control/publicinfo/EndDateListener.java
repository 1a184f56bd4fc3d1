/*
 * Takes the date chosen in the end-date picker and stores it on the panel as the button label, a
 * millisecond string and year, month and day fields.
 */
package com.midalin.tradev2.control.publicinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalin.tradev2.util.CommonUtils;

//endTime按钮点击监听器
class EndDateListener implements DatePickerDialog.OnDateSetListener {
    final PublicInfoPanel owner;
    EndDateListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.endBtn.setText(year + "/" + CommonUtils.formatMonthDay(monthOfYear + 1, dayOfMonth));
        owner.endTime = CommonUtils.getTimeMillis(year, monthOfYear, dayOfMonth);
        // This runs before the fields are overwritten, so a changed date clears queried and the
        // load-more footer asks for a new query.
        if (owner.endYear != year || owner.endMonth != monthOfYear|| owner.endDay != dayOfMonth) {
            owner.queried = false;
        }
        owner.endYear = year;
        owner.endMonth = monthOfYear;
        owner.endDay = dayOfMonth;
    }
}
