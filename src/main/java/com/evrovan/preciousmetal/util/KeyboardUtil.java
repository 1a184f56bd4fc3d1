/*
 * Static helpers that show, hide or query the soft keyboard through InputMethodManager, either
 * right away or after a delay handed to KeyboardTask.
 */
package com.evrovan.preciousmetal.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.midalin.tradev2.util.CommonUtils;

public class KeyboardUtil {

    public static boolean isKeyboardActive(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive reports whether any view is active in the input method, not
        // this EditText in particular.
        return imm.isActive();
    }

    public static void scheduleKeyboardAction(EditText editText, String action) {
        // Runs after 300 ms on a Timer thread of its own, which ends once the task has run.
        CommonUtils.scheduleOnce(new KeyboardTask(editText, action), 300);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first because the keyboard is shown for the focused view, with
        // SHOW_FORCED so it stays up.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager im = (InputMethodManager) context
                .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(windowToken, 0);
    }

    public static boolean hideActivityKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is called again at each use. The method returns false when there is
            // no manager, no focused view, no token, or an exception is thrown.
            if (inputManager != null
                    && activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getWindowToken() != null) {
                return inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignored) {}
        return false;
    }
}
