/*
 * Each run of this task lowers ModifyPassActivity's countdown by one and sends the new value to
 * its handler, or -1 once the countdown reaches zero.
 */
package com.evrovan.preciousmetal.ui.mine;

import java.util.TimerTask;

class PassCountdownTask extends TimerTask{

    final ModifyPassActivity activity;

    PassCountdownTask(ModifyPassActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.countdown--;

        if(activity.countdown > 0){
            activity.countdownHandler.sendEmptyMessage(activity.countdown);
        }else{
            activity.countdownHandler.sendEmptyMessage(-1);
        }
    }
}
