/*
 * Writes a picked end time back to WarningMessageView through owner.owner: the text from
 * CommonUtils.formatTime is what gets saved as the rule's end time, while endHour and endMinute
 * feed SaveClickListener's start-before-end check.
 */
package com.midalin.tradev2.ui.order;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.midalin.tradev2.util.CommonUtils;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener owner;

    EndTimeSetListener(EndTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes) {
        owner.owner.endButton.setText(CommonUtils.formatTime(hours, minutes));
        owner.owner.endHour = hours;
        owner.owner.endMinute = minutes;
    }
}
