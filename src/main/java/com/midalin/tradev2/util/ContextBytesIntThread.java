/*
 * Runs an HttpSender request with a Context, a byte payload and a level on a separate thread; once
 * started, the thread picks which sender method to call by Android API level.
 */
package com.midalin.tradev2.util;

import android.content.Context;
import android.os.Build;

final class ContextBytesIntThread extends Thread {

    final byte[] data;
    final int level;
    final Context context;
        
    ContextBytesIntThread(Context context, byte[] data, int level) {
        super();
        this.context = context;
        this.data = data;
        this.level = level;
    }
    
    @Override
    public void run() {
        // API level 8 and below uses sendRequest; newer levels use sendConnectionRequest.
        if (Build.VERSION.SDK_INT <= 8) {
            HttpSender.sendRequest(context, data, level);
        } else {
            HttpSender.sendConnectionRequest(context, data, level);
        }
    }
}
