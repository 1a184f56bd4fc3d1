/*
 * Dialog button listener that finishes the Main activity on click; the null check skips the finish
 * when no Main instance exists.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.Main;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ResponseHandler owner;
    ExitClickListener(ResponseHandler owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
    	if (null != Main.getInstance()) {
            Main.getInstance().finish();
    	}
    }        
}
