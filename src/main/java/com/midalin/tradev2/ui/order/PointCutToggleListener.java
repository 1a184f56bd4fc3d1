/*
 * Click handler that flips TotalDropPage's stop-loss option, keeping the flag, the checkbox and
 * the cuts field in step and opening or closing the soft input.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

class PointCutToggleListener implements View.OnClickListener {
	final TotalDropPage page;

	PointCutToggleListener(TotalDropPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {

		if (page.pointCutEnabled) {
			page.pointCutEnabled = false;
			page.pointCheckBox.setChecked(false);
			page.cutsEdit.setVisibility(View.INVISIBLE);
			page.cutsEdit.setText("0");
			Main.getInstance().closeInput();
		} else {
			page.pointCutEnabled = true;
			page.pointCheckBox.setChecked(true);
			page.cutsEdit.setVisibility(View.VISIBLE);
			page.cutsEdit.requestFocus();
			// Enabling fills the field with defaultCuts, which TotalDropPage derives from
			// commodity info; disabling leaves "0".
			page.cutsEdit.setText(page.defaultCuts);
			Main.getInstance().openInput();
		}
	}
	}
