/*
 * Holds the eight TextViews of one query row, four columns on each of two lines, so
 * BuildQueryAdapter can reuse them when a row view is recycled.
 */
package com.midalin.tradev2.adapter;

import android.widget.TextView;

class BuildQueryViewHolder {

	TextView column1Line1;
	TextView column2Line1;

	TextView column3Line1;

	TextView column4Line1;
	TextView column1Line2;

	TextView column2Line2;

	TextView column3Line2;

	TextView column4Line2;

	final BuildQueryAdapter owner;
	
	BuildQueryViewHolder(BuildQueryAdapter owner) {
		this.owner = owner;
	}
}
