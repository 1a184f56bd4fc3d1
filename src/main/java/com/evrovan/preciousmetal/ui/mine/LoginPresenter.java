/*
 * Login actions a view can start: requesting an SMS code, logging in with account and password, or
 * logging in with phone and code.
 */
package com.evrovan.preciousmetal.ui.mine;

public interface LoginPresenter {

    void requestVerifyCode(String loginActivity, String phone);

    void loginByAccount(String loginActivity, String phoneId, String username, String password);

    void loginByPhone(String loginActivity, String phoneId, String phone, String verifyCode, String token);
}
