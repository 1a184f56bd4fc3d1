package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen trade refresh position ("refreshTime") and its seconds, with the same
 * mapping Main uses at start: 0→1, 1→3, 2→5, 3→10, 4→30, any other→3.
 */
class RefreshTimeSelectedListener implements AdapterView.OnItemSelectedListener {
	final SettingsView panel;

	RefreshTimeSelectedListener(SettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		panel.refreshIndex = position;
		switch (position) {
		case 0:
			panel.alarmSeconds = 1;
			break;
		case 1:
			panel.alarmSeconds = 3;
			break;
		case 2:
			panel.alarmSeconds = 5;
			break;
		case 3:
			panel.alarmSeconds = 10;
			break;
		case 4:
			panel.alarmSeconds = 30;
			break;
		default:
			panel.alarmSeconds = 3;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
