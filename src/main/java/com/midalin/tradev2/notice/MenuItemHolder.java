/*
 * Row view holder for MenuAdapter that caches the label and sign views, so recycled rows skip
 * findViewById.
 */
package com.midalin.tradev2.notice;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
	final MenuAdapter adapter;
	public TextView label;
	public ImageView sign;

	public MenuItemHolder(MenuAdapter adapter, TextView labelView, ImageView sign) {
		this.adapter = adapter;
		this.label = labelView;
		this.sign = sign;
	}

}
