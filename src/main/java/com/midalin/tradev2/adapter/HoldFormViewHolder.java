package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a holding report row; kept in the row's tag for reuse.
 */
class HoldFormViewHolder {

	TextView title1, title2, firstLine1, firstLine2, firstLine3, firstLine4, firstLine5, firstLine6, firstLine7, firstLine8, secondLine1, secondLine2, secondLine3, secondLine4;
	final HoldFormAdapter owner;

	HoldFormViewHolder(HoldFormAdapter owner) {
		this.owner = owner;
	}
}
