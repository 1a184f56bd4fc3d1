/*
 * Sends a byte payload with a level value on its own thread, choosing between two HttpSender
 * methods by Android API level.
 */
package com.midalin.tradev2.util;

import android.os.Build;

final class BytesIntThread extends Thread {

    final byte[] data;
    final int level;
    
    BytesIntThread(byte[] data, int level) {
        super();
        this.data = data;
        this.level = level;
    }
    
    @Override
    public void run() {
        // API level 8 and below uses sendBinaryRequest; newer levels use
        // sendBinaryConnectionRequest.
        if (Build.VERSION.SDK_INT <= 8) {
            HttpSender.sendBinaryRequest(data, level);
        } else {
            HttpSender.sendBinaryConnectionRequest(data, level);
        }
    }
}
