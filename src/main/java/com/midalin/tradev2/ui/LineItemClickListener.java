package com.midalin.tradev2.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a line moves the check mark to it; the switch happens on OK.
 */
class LineItemClickListener implements AdapterView.OnItemClickListener {
	final LineChangeDialog dialog;

	LineItemClickListener(LineChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.selectedIndex = position;
		dialog.adapter.notifyDataSetChanged();
	}
}
