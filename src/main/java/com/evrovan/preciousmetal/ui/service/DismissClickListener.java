/*
 * Click listener that only closes the popup window it was given, whichever view was clicked.
 */
package com.evrovan.preciousmetal.ui.service;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
	final PopupWindow popup;

	DismissClickListener(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
