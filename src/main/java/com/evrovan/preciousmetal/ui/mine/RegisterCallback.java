package com.evrovan.preciousmetal.ui.mine;

/**
 * Declares seven callbacks for verification, registration, password reset, login and
 * account-loading results, each receiving plain strings, plus showError for a failure message.
 */
public interface RegisterCallback {
    void onVerifyCode(String phone, String password, String repassword, String code);
    /**
     * onRegisterResult and onPasswordReset share the same four-string signature, so implementers
     * tell them apart only by which method is called.
     */
    void onRegisterResult(String captcha, String captchaVerify, String smsCode, String amend);
    void onPasswordReset(String captcha, String captchaVerify, String smsCode, String amend);
    void onLoginSuccess(String uid, String sid, String avstar, String phoneNumber, String balance, String email, String userId);
    void onUserInfoLoaded(String nickName, String userName, String avstar, String phoneNumber, String balance, String code);
    void onAccountReady(String userName, String balance, String avstar, String sid);
    void showError(String errorMessage);
}
