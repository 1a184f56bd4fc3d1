/*
 * Posted by the login fragment's showToast to set its error text on the UI thread, where an empty
 * message clears it.
 */
package com.evrovan.preciousmetal.ui.mine;

class ShowErrorRunnable implements Runnable {

    final AccountLoginFragment fragment;
    final String msg;

    ShowErrorRunnable(AccountLoginFragment fragment, String msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public void run() {
        fragment.errorText.setText(msg);
    }
}
