package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a trust query row; kept in the row's tag for reuse.
 */
class TrustQueryHolder2 {

	TextView firstLine1, firstLine2, secondLine1, secondLine2;
	final TrustQueryAdapter3 owner;

	TrustQueryHolder2(TrustQueryAdapter3 owner) {
		this.owner = owner;
	}
}
