/*
 * Runs after a MarrowAdapter row is laid out and shows the holder's expand toggle only when the
 * content has more than five lines, hiding it otherwise.
 */
package com.evrovan.preciousmetal.adapter;

import android.view.View;

class MarrowExpandTask implements Runnable {
	final MarrowAdapter adapter;
    final MarrowAdapter.ViewHolder holder;
    MarrowExpandTask(MarrowAdapter adapter,MarrowAdapter.ViewHolder holder) { this.adapter = adapter;this.holder = holder; }
    @Override
    public void run() {
    	if(holder.content.getLineCount()>5){
			holder.more.setVisibility(View.VISIBLE); 
		}else {
			holder.more.setVisibility(View.GONE);
		}
    }
}
