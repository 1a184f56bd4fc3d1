package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a hold position report row; kept in the row's tag for reuse.
 */
class HoldPositionHolder {

	TextView title1, title2, firstLine1, firstLine2, firstLine3, firstLine4, secondLine1, secondLine2, secondLine3, secondLine4;
	final HoldPositionAdapter owner;

	HoldPositionHolder(HoldPositionAdapter owner) {
		this.owner = owner;
	}
}
