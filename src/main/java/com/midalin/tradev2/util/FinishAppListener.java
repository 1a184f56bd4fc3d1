/*
 * Dialog button handler that finishes the activity returned by Main.getInstance() on any click.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;

class FinishAppListener implements DialogInterface.OnClickListener {
	final ProtocolCodec owner;

	FinishAppListener(ProtocolCodec owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Main.getInstance().finish();
	}
}
