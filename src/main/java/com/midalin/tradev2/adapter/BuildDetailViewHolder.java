/*
 * Caches the four TextViews of one inflated row, so that BuildDetailAdapter.getView can rebind
 * them without calling findViewById again.
 */
package com.midalin.tradev2.adapter;

import android.widget.TextView;

class BuildDetailViewHolder {

	TextView firstLine;
	TextView secondLine1;
	TextView secondLine2;
	TextView thirdLine2;


	final BuildDetailAdapter owner;

	BuildDetailViewHolder(BuildDetailAdapter owner) {
		this.owner = owner;
	}

}
