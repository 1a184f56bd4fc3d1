/*
 * Handles each broadcast it is registered for by writing one fixed info log line. The intent and
 * everything in it are ignored.
 */
package com.evrovan.preciousmetal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.preciousmetal.log.Logger;

public class AllReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logInfo("AllReceiver", "AllReceiver");
    }
}
