/*
 * Repeats the account login with the values LoginInfoCallback stored. doAccountLogin takes the
 * token before the login name and password.
 */
package com.evrovan.preciousmetal.ui.mine;

class RetryLoginRunnable implements Runnable {

    private final LoginInfoCallback host;

    RetryLoginRunnable(LoginInfoCallback loginInfoCallback) {
        host = loginInfoCallback;
    }

    @Override
    public void run() {
        host.host.doAccountLogin(host.uid, host.token, host.loginName, host.password);
    }
}
