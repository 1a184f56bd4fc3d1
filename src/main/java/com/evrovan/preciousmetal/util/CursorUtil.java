/*
 * Replaces an EditText's cursor drawable with the app's own resource by writing a private TextView
 * field through reflection.
 */
package com.evrovan.preciousmetal.util;

import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;

import java.lang.reflect.Field;

public class CursorUtil {
    public static void setCursorDrawable(EditText editText) {
        // Does nothing below API level 12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return;
        }
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.text_cursor_drawable);
        } catch (Exception ignored) {}
    }
}
