/*
 * Wraps dismissal of AccountMangerActivity's progressDialog in a Runnable so it can be scheduled;
 * run only calls dismiss().
 */
package com.evrovan.preciousmetal.ui.mine;

class DismissProgressTask implements Runnable {
    final AccountMangerActivity activity;

    DismissProgressTask(AccountMangerActivity companion) {
        this.activity = companion;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
    }
}
