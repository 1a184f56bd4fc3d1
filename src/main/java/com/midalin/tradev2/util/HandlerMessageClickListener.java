/*
 * Dialog button listener that posts message code 2, with no payload, to the Handler taken from
 * Enter, so the click is handled later on that Handler's Looper thread.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;
import android.os.Handler;

import com.midalin.tradev2.Enter;

class HandlerMessageClickListener implements DialogInterface.OnClickListener {

    final ProtocolCodec owner;

    HandlerMessageClickListener(ProtocolCodec owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		Handler handler = Enter.getInstance().getHandler();
        handler.sendMessage(handler.obtainMessage(2, null));
        
    }
    
}
