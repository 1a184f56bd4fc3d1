/*
 * Each run posts the message at index pendingCount of the owner's pendingMessages and advances the
 * index. Once the index reaches the list size, or the list is null, the task cancels itself and
 * the owner's timer.
 */
package com.midalin.tradev2.control;

import java.util.TimerTask;

/**
 * 成交提醒：每次执行交给 mainHandler 一条 pendingMessages 中的提示，全部显示后停止计时器。
 */
class JumpTask extends TimerTask {
    final TradePushHandler owner;

    JumpTask(final TradePushHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingMessages != null && owner.pendingCount < owner.pendingMessages.size()) {
            owner.mainHandler.sendMessage(owner.mainHandler.obtainMessage(0,
                    owner.pendingMessages.get(owner.pendingCount)));
            owner.pendingCount++;
        } else {
            cancel();
            if (owner.jumpTimer != null) {
                owner.jumpTimer.cancel();
            }
        }
    }
}
