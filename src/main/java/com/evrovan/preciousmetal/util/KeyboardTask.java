/*
 * TimerTask that opens or closes the soft keyboard for one EditText when the timer fires, looking
 * up the InputMethodManager through the view's own context.
 */
package com.evrovan.preciousmetal.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class KeyboardTask extends TimerTask {
    final EditText editText;
    final String action;

    KeyboardTask(EditText editText, String action) {
        this.editText = editText;
        this.action = action;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the exact string "open" shows the keyboard. Any other action hides it, and a null
        // action throws NullPointerException.
        if (action.equals("open")) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
