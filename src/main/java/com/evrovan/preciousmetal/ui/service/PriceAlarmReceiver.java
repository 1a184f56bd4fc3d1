/*
 * Refreshes every fragment of the owning PriceAlarmActivity whenever a broadcast arrives; the
 * intent's contents are not read.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

class PriceAlarmReceiver extends BroadcastReceiver {
    final PriceAlarmActivity activity;

    PriceAlarmReceiver(PriceAlarmActivity priceAlarmActivity) {
        activity = priceAlarmActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(activity.fragments != null && activity.fragments.size() > 0) {
            for(Fragment fragment : activity.fragments)
                ((PriceAlarmFragment) fragment).refresh();
        }
    }
}
