package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a transfer record row; kept in the row's tag for reuse.
 */
class TrustQueryViewHolder {

	TextView firstLine1, firstLine2, secondLine1, secondLine2;
	final TrustQueryAdapter2 owner;

	TrustQueryViewHolder(TrustQueryAdapter2 owner) {
		this.owner = owner;
	}
}
