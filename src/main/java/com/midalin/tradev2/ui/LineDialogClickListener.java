/*
 * One listener shared by the dialog's three buttons, routing by view id. OK and speed go to the
 * dialog's handlers, cancel closes the dialog directly, and clicks from any other view are
 * ignored.
 */
package com.midalin.tradev2.ui;

import android.view.View;

import com.midalin.tradev2.R;

class LineDialogClickListener implements View.OnClickListener {
    final LineChangeDialog dialog;

    LineDialogClickListener(LineChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dialog.onOkClicked();
        } else if (v.getId() == R.id.speed) {
            dialog.onSpeedClicked();
        } else if (v.getId() == R.id.cancel) {
            dialog.cancel();
        }
    }
}
