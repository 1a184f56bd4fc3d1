/*
 * Caches the text view and image view of one link row for LinkListAdapter's view recycling.
 */
package com.midalin.tradev2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LinkViewHolder {
	TextView displayView;
	ImageView imageView;

	final LinkListAdapter owner;

	LinkViewHolder(LinkListAdapter owner) {
		this.owner = owner;
	}
}
