/*
 * Sends a byte payload with a level value on its own thread, choosing between two HttpSender
 * methods by Android API level.
 */
package com.midalin.tradev2.util;

import android.os.Build;

final class BytesLevelThread extends Thread {

    final byte[] data;
    final int level;
    
    BytesLevelThread(byte[] data, int level) {
        super();
        this.data = data;
        this.level = level;
    }

    @Override
    public void run() {
        // API level 8 and below uses sendBinaryRequestDirect; newer levels use
        // sendBinaryUrlRequest.
        if (Build.VERSION.SDK_INT <= 8) {
            HttpSender.sendBinaryRequestDirect(data, level);
        } else {
            HttpSender.sendBinaryUrlRequest(data, level);
        }
    }
}
