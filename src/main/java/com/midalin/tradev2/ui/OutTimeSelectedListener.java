package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen interrupt time position; SaveClickListener stores it as "out_time".
 */
class OutTimeSelectedListener implements AdapterView.OnItemSelectedListener {
	final SettingsView panel;

	OutTimeSelectedListener(SettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		panel.outTimeIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
