/*
 * Row view holder for AboutAdapter that caches the title and icon views, so recycled rows skip
 * findViewById.
 */
package com.midalin.tradev2.notice;

import android.widget.ImageView;
import android.widget.TextView;

class AboutItemHolder {

	final AboutAdapter adapter;
	public TextView title;
	public ImageView icon;
	
	public AboutItemHolder(AboutAdapter adapter,TextView title,ImageView icon){
		this.adapter = adapter;
		this.title = title;
		this.icon=icon;
	}
	
}
