/*
 * Copies a picked start time into WarningMessageView through owner.owner: the formatted text on
 * startButton becomes the saved start time, and startHour and startMinute are what
 * SaveClickListener compares against the end time.
 */
package com.midalin.tradev2.ui.order;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.midalin.tradev2.util.CommonUtils;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener owner;

    StartTimeSetListener(StartTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes) {
        owner.owner.startButton.setText(CommonUtils.formatTime(hours, minutes));
        owner.owner.startHour = hours;
        owner.owner.startMinute = minutes;
    }
}
