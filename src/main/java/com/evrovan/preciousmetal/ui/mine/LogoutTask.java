/*
 * Completes a local logout for AccountMangerActivity: it clears the stored user info, shows a
 * success toast, broadcasts an action_logout intent in the app's category, then finishes the
 * activity.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Intent;
import android.widget.Toast;

import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.util.ToastUtil;

class LogoutTask implements Runnable{
    final AccountMangerActivity activity;

    LogoutTask(AccountMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreciousMetalAplication.clearUserInfo();
        ToastUtil.showToast("注销成功", Toast.LENGTH_SHORT);
        Intent i = new Intent("action_logout");
        // An intent filter must list every category the intent carries, so receivers need this
        // category as well as the action to be notified.
        i.addCategory("category_guoxin_guijinshu");
        activity.context.sendBroadcast(i);
        activity.finish();
    }
}
