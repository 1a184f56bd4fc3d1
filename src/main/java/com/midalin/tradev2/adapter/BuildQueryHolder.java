package com.midalin.tradev2.adapter;

import android.widget.TextView;

/**
 * Caches the text views of a closed trade report row; kept in the row's tag for reuse.
 */
class BuildQueryHolder {

	TextView firstLine1, firstLine2, firstLine3, firstLine4, secondLine1, secondLine2, secondLine3, secondLine4;
	final BuildQueryAdapter2 owner;

	BuildQueryHolder(BuildQueryAdapter2 owner) {
		this.owner = owner;
	}
}
