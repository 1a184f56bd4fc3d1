/*
 * Shows the reply holder's more button only when its content TextView reports more than five
 * lines, and hides it otherwise. getLineCount is meaningful only once the text has been laid out.
 */
package com.evrovan.preciousmetal.adapter;

import android.view.View;

class ReplyLineCheckRunnable implements Runnable{
	final ReplyListAdapter owner;
    final ReplyListAdapter.ReplyTextHolder holder;
	ReplyLineCheckRunnable(ReplyListAdapter adapter,
			ReplyListAdapter.ReplyTextHolder holder) {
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
