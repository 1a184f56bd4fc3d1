/*
 * Opens a 24-hour TimePickerDialog seeded with the owner's endHour and endMinute; the chosen time
 * comes back through EndTimeSetListener, which receives this listener so it can reach the owner.
 */
package com.midalin.tradev2.ui.order;

import android.app.TimePickerDialog;
import android.view.View;

import com.midalin.tradev2.Main;

class EndTimeClickListener implements View.OnClickListener {
    final WarningMessageView owner;

    EndTimeClickListener(WarningMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TimePickerDialog dialog = new TimePickerDialog(Main.getInstance(),
                new EndTimeSetListener(this),
                owner.endHour,
                owner.endMinute,
                true);
        dialog.show();
    }
}
