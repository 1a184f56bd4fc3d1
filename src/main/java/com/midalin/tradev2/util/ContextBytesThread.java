/*
 * Posts a byte payload with a Context on its own thread, so the caller does not block on the
 * network; the HttpSender method is chosen by API level.
 */
package com.midalin.tradev2.util;

import android.content.Context;
import android.os.Build;

final class ContextBytesThread extends Thread {

    final byte[] data;
    final Context context;
        
    ContextBytesThread(Context context, byte[] data) {
        super();
        this.context = context;
        this.data = data;
        
    }
    
    @Override
    public void run() {
        // API level 8 and below uses postRequest; newer levels use postConnection.
        if (Build.VERSION.SDK_INT <= 8) {
            HttpSender.postRequest(context, data);
        } else {
            HttpSender.postConnection(context, data);
        }
    }
}
