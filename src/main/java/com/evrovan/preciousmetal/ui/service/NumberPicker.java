/*
 * Shows one value from displayedValues between a plus button and a minus button. value is an index
 * into that array, and it wraps at both ends. A tap changes the value by one, and a long press
 * posts ChangeValueTask, which repeats every 300 ms while its button stays pressed. Each change
 * from the buttons runs onValueChange, which DateSelector uses to resize the day list.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrovan.preciousmetal.R;

/**
 * 选择日期用的数字选择器：上方按钮加一、下方按钮减一，越过一端时从另一端继续；
 * 长按按钮时一直按住就每 300 毫秒再变一次。中间显示当前值，只显示，不能输入。
 */
public class NumberPicker extends LinearLayout {
    /**
     * The delay in milliseconds between repeated changes while a button is held.
     */
    private static final long REPEAT_DELAY = 300;

    EditText inputText;
    private final View incrementButton;
    private final View decrementButton;
    /**
     * Starts as one empty label, so setValue(0) works before setDisplayedValues is called.
     */
    private String[] displayedValues = new String[]{""};
    /**
     * The index into displayedValues; setDisplayedValues and the clamping done by callers keep it
     * in range.
     */
    private int value;
    private ChangeValueTask changeValueTask;
    private Runnable onValueChange;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        incrementButton = addButton(R.id.np__increment, "+");
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        // The value text cannot take focus, so it only displays the value and cannot be typed
        // into.
        inputText.setFocusable(false);
        // Children are added top to bottom: the plus button, the value, then the minus button.
        addView(inputText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        decrementButton = addButton(R.id.np__decrement, "-");
    }

    private View addButton(int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // Both buttons share one click listener and one long-click listener; the listeners can
        // tell the buttons apart by the ids set above.
        button.setOnClickListener(new NumberPickerClickListener(this));
        button.setOnLongClickListener(new NumberPickerLongClickListener(this));
        addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** 可选的值，值为它们的下标 */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        // Keeps the current index if the new array is long enough and otherwise moves it to the
        // last entry; setValue then shows the new label.
        setValue(Math.min(value, displayedValues.length - 1));
    }

    /** 按钮改变值后执行 */
    void setOnValueChange(Runnable onValueChange) {
        this.onValueChange = onValueChange;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        // No bounds check is done here, so an index outside displayedValues throws.
        inputText.setText(displayedValues[value]);
    }

    void changeValueByOne(boolean increment) {
        int count = displayedValues.length;
        // Decrementing adds count - 1 so the sum never goes negative; with 12 months, index 0
        // minus one gives (0 + 11) % 12 = 11, and index 11 plus one gives 12 % 12 = 0.
        setValue((value + (increment ? 1 : count - 1)) % count);
        // This runs after every button change, but not after setValue or setDisplayedValues, so
        // DateSelector's resizing cannot set itself off again.
        if (onValueChange != null) {
            onValueChange.run();
        }
    }

    /** delay 毫秒后加一或减一，按钮仍按着时重复 */
    void postChangeValueByOne(boolean increment, long delay) {
        // Removing the old task first means only one repeat chain runs, even after a second long
        // press.
        removeCallbacks(changeValueTask);
        changeValueTask = new ChangeValueTask(increment);
        postDelayed(changeValueTask, delay);
    }

    void hideSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active for the value text.
        if (inputMethodManager != null && inputMethodManager.isActive(inputText)) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private class ChangeValueTask implements Runnable {
        private final boolean increment;

        ChangeValueTask(boolean increment) {
            this.increment = increment;
        }

        @Override
        public void run() {
            changeValueByOne(increment);
            // The chain stops at the first run that finds the button released, so the value
            // changes once more after the last repeat.
            if ((increment ? incrementButton : decrementButton).isPressed()) {
                postDelayed(this, REPEAT_DELAY);
            }
        }
    }
}
