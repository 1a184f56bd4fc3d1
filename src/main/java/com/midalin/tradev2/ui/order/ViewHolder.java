package com.midalin.tradev2.ui.order;

import android.widget.TextView;

/**
 * Label and value views of one account row; kept in the row's tag for reuse.
 */
class ViewHolder {
	final AccountListAdapter owner;
	TextView display;
	TextView data;

	ViewHolder(AccountListAdapter owner, TextView display, TextView data) {
		this.owner = owner;
		this.display = display;
		this.data = data;
	}
}
