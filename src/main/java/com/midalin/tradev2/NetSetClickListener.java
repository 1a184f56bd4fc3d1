/*
 * Opens NetSet for the trimmed account text, passed as "userid", which NetSet uses in its
 * preference keys.
 */
package com.midalin.tradev2;

import android.content.Intent;
import android.view.View;

class NetSetClickListener
		implements View.OnClickListener {
	final Enter enter;

	NetSetClickListener(Enter enter) {
		this.enter = enter;
	}

	public void onClick(View view) {
		Intent intent = new Intent(enter, NetSet.class);
		intent.putExtra("userid", enter.accountField.getText().toString().trim());
		enter.startActivity(intent);
	}
}
