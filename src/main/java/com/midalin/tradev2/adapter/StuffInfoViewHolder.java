/*
 * Keeps the label, content and change views of one row, so StuffInfoAdapter2 can switch their
 * visibility on recycled views.
 */
package com.midalin.tradev2.adapter;

import android.widget.TextView;

class StuffInfoViewHolder {

	TextView attributeView;
	TextView contentView;
	TextView changeView;
	final StuffInfoAdapter2 owner;
	StuffInfoViewHolder(StuffInfoAdapter2 owner) {
		this.owner = owner;
	}
}
