package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a deal report row; kept in the row's tag for reuse.
 */
class DealFormHolder {

	TextView firstLine1, firstLine2, firstLine3, firstLine4, secondLine1, secondLine2, secondLine3;
	final DealFormAdapter owner;

	DealFormHolder(DealFormAdapter owner) {
		this.owner = owner;
	}
}
