/*
 * Each run of this TimerTask lowers the fragment's countdown by one and sends the step to the
 * fragment's handler.
 */
package com.evrovan.preciousmetal.ui.mine;

import java.util.TimerTask;

/**
 * Description: 倒计时计数器
 */

class CountdownTimerTask extends TimerTask{

    final PhoneLoginFragment fragment;

    CountdownTimerTask(PhoneLoginFragment fragment) {

        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.countdown--;

        // For example, countdown 2 becomes 1 and sends 1, and 1 becomes 0 and sends -1. The task
        // does not cancel itself, so every later run sends -1 again.
        if(fragment.countdown > 0){
            fragment.countdownHandler.sendEmptyMessage(fragment.countdown);
        }else{
            fragment.countdownHandler.sendEmptyMessage(-1);
        }

    }
}
