/*
 * Posted by ThemeListAdapter.bindContent after the text is set, so it runs once the TextView has
 * laid it out. It shows moreButton only when the content exceeds five lines.
 */
package com.evrovan.preciousmetal.adapter;

import android.view.View;

class ThemeLineCheckRunnable implements Runnable{
	final ThemeListAdapter owner;
    final ThemeListAdapter.ThemeViewHolder holder;
	ThemeLineCheckRunnable(ThemeListAdapter adapter,
			ThemeListAdapter.ThemeViewHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		if(holder.content.getLineCount() > 5){
			holder.moreButton.setVisibility(View.VISIBLE);
		}else{
			holder.moreButton.setVisibility(View.GONE);
		}
	}
}
