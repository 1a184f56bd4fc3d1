/*
 * Runs on a timer for RegisterTwoActivity, decrementing the activity's shared countdown and
 * posting the new value to its handler on each tick.
 */
package com.evrovan.preciousmetal.ui.mine;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
    final RegisterTwoActivity activity;

    CountdownTask(RegisterTwoActivity companion) {
        this.activity = companion;
    }

    @Override
    public void run() {
        // The decrement comes before the check, so a countdown of 1 becomes 0 and sends -1 at once
        // rather than 0.
        activity.countdown--;
        // -1 tells the handler that the countdown has finished
        if (activity.countdown > 0) {
            activity.handler.sendEmptyMessage(activity.countdown);
        } else {
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
