/*
 * MineFragment registers this receiver while it is started. Notify broadcasts go to the badge
 * refresh, login or logout broadcasts go to the login-state refresh, and any other action is
 * ignored.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStateReceiver extends BroadcastReceiver{

    final MineFragment fragment;

    LoginStateReceiver(MineFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("action_notify".equals(action)) {
            fragment. refreshNewMsgBadges();
        } else if ("action_login".equals(action)
                || "action_logout".equals(action)) {

            fragment.refreshLoginState();
        }
    }
}
