/*
 * Click handler that flips TotalDropPage's back-build option, keeping the flag, the checkbox and
 * the amount field in step and closing or opening the soft input to match.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

class BackBuildToggleListener implements View.OnClickListener {
	final TotalDropPage page;

	BackBuildToggleListener(TotalDropPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.backBuildEnabled) {
			page.backBuildEnabled = false;
			page.backBuildCheckBox.setChecked(false);
			page.backBuildEdit.setVisibility(View.INVISIBLE);
			// Enabling again does not set the text, so the field then starts at this "0".
			page.backBuildEdit.setText("0");
			Main.getInstance().closeInput();
		} else {
			page.backBuildEnabled = true;
			page.backBuildCheckBox.setChecked(true);
			page.backBuildEdit.setVisibility(View.VISIBLE);
			page.backBuildEdit.requestFocus();
			Main.getInstance().openInput();
		}
	}
}
