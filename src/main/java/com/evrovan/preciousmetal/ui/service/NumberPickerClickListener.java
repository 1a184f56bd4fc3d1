package com.evrovan.preciousmetal.ui.service;

import android.view.View;

import com.evrovan.preciousmetal.R;

/**
 * Tap handler for the picker's step buttons: hides the keyboard, clears text focus, then steps the
 * value up for the increment button and down for any other view.
 */
class NumberPickerClickListener implements View.OnClickListener {
	final NumberPicker picker;

	NumberPickerClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.hideSoftInput();
		picker.inputText.clearFocus();
		if (v.getId() == R.id.np__increment) {
			picker.changeValueByOne(true);
		} else {
			picker.changeValueByOne(false);
		}
	}
}
