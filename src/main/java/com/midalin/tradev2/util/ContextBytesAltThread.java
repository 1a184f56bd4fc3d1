/*
 * Posts a byte payload with a Context on its own thread, so the caller does not wait on the
 * network; the HttpSender method is chosen by API level.
 */
package com.midalin.tradev2.util;

import android.content.Context;
import android.os.Build;

final class ContextBytesAltThread extends Thread {

    final byte[] data;
    final Context context;
        
    ContextBytesAltThread(Context context, byte[] data) {
        super();
        this.context = context;
        this.data = data;
        
    }
    
    @Override
    public void run() {
        // API level 8 and below uses postAccountInfo; newer levels use postUserInfo.
        if (Build.VERSION.SDK_INT <= 8) {
            HttpSender.postAccountInfo(context, data);
        } else {
            HttpSender.postUserInfo(context, data);
        }
    }
}
