/*
 * Posted by the login fragment's hideLoading to dismiss its loading dialog on the UI thread, and
 * skipped when no dialog has been created.
 */
package com.evrovan.preciousmetal.ui.mine;

class DismissLoadingRunnable implements Runnable {

    final AccountLoginFragment fragment;

    DismissLoadingRunnable(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }
}
