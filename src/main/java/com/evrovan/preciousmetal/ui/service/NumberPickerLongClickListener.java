package com.evrovan.preciousmetal.ui.service;

import android.view.View;

import com.evrovan.preciousmetal.R;

/**
 * Long-press handler for the picker's step buttons: after hiding the keyboard and clearing text
 * focus, posts an up step for increment, else down, with zero delay.
 */
class NumberPickerLongClickListener implements View.OnLongClickListener {
	final NumberPicker picker;

	NumberPickerLongClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onLongClick(View v) {
		picker.hideSoftInput();
		picker.inputText.clearFocus();
		if (v.getId() == R.id.np__increment) {
			picker.postChangeValueByOne(true, 0L);
		} else {
			picker.postChangeValueByOne(false, 0L);
		}
		// Returning true consumes the long press, so no normal click follows.
		return true;
	}
}
