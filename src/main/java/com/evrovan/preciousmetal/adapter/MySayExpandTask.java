/*
 * Posted by MySayAdapter after it sets a row's text; once the row is laid out, it shows the expand
 * toggle only when the content exceeds five lines and hides it otherwise.
 */
package com.evrovan.preciousmetal.adapter;

import android.view.View;

class MySayExpandTask implements Runnable {
	final MySayAdapter adapter;
    final MySayAdapter.ViewHolder holder;
    MySayExpandTask(MySayAdapter adapter,MySayAdapter.ViewHolder holder) { this.adapter = adapter;this.holder = holder; }
    @Override
    public void run() {
    	if(holder.content.getLineCount()>5){
			holder.more.setVisibility(View.VISIBLE); 
		}else {
			holder.more.setVisibility(View.GONE);
		}
    }
}
