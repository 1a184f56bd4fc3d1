/*
 * Caches the text view and delete button of one warning row, and WarningListAdapter reattaches the
 * button's listener on every bind.
 */
package com.midalin.tradev2.adapter;

import android.widget.Button;
import android.widget.TextView;

class WarningViewHolder {

	TextView contentView;
	Button deleteButton;
	
	final WarningListAdapter adapter;
	
	WarningViewHolder(WarningListAdapter adapter){
		this.adapter = adapter;
	}
}
