package com.midalin.tradev2.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one line row: check mark, name with speed, and address.
 */
class LineViewHolder {
	final LineAdapter adapter;
	ImageView checkBox;
	TextView speedText;
	TextView urlText;

	LineViewHolder(LineAdapter adapter, ImageView checkBox, TextView speedText, TextView urlText) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.speedText = speedText;
		this.urlText = urlText;
	}
}
