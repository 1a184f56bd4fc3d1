/*
 * A thin bridge between the registration screens and UserApi. Each method starts one request and
 * wraps this presenter in a listener class that belongs to that request; the listeners report back
 * through the held view. Apart from the view, nothing is kept, so callers pass the tag, phone
 * number, keys and step on every call.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.common.api.UserApi;

/**
 * 注册和找回密码的请求
 */
public class RegisterPresenter {

    /** 注册、找回密码页面 */
    interface RegisterView {
        void hideLoading();

        void showNetError();

        void showTip(String tip);

        void onNextStep();

        void onVerifySuccess(String u);

        void onCheckSuccess();

        void onSmsCode(String key);
    }

    /**
     * Set once in the constructor. It is how the listeners reach the screen.
     */
    final RegisterView view;

    RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /** 图形验证码的秘钥 */
    void loadCaptchaKey(String tag) {
        UserApi.getCaptchaKey(tag, new SmsCodeListener(this));
    }

    /** 注册：手机号是否可用 */
    void checkMobile(String tag, String mobile, String captchaKey, String captcha) {
        UserApi.checkMobile(tag, mobile, captchaKey, captcha, new RegisterStepCheckListener(this));
    }

    /** 注册：发送短信验证码 */
    void requestRegisterSms(String tag, String mobile, String captchaKey, String captcha) {
        UserApi.getRegisterSms(tag, mobile, captchaKey, captcha, new RegisterStep1Listener(this));
    }

    /** 注册：提交 */
    void register(String tag, String mobile, String smsCode, String email, String password) {
        UserApi.registerMobile(tag, mobile, smsCode, email, password, new RegisterResultListener(this));
    }

    /**
     * 找回密码：step 2 核对账户和图形验证码并发送短信（vid 秘钥，u 图形验证码），step 3 核对短信验证码
     * （vid 短信验证码，u 上一步的凭证），step 4 设置新密码（u 上一步的凭证）
     */
    void findPassword(String tag, String step, String account, String vid, String u, String password) {
        // Only "2" and "3" get their own listener; any other value, null included, gets the step-4
        // listener. All three branches send identical arguments, so the only difference is which
        // listener handles the reply.
        if ("2".equals(step)) {
            UserApi.forgotPassword(tag, account, AppConfig.version, step, vid, u, password,
                    new RegisterStep2Listener(this));
        } else if ("3".equals(step)) {
            UserApi.forgotPassword(tag, account, AppConfig.version, step, vid, u, password,
                    new RegisterStep3Listener(this));
        } else {
            UserApi.forgotPassword(tag, account, AppConfig.version, step, vid, u, password,
                    new RegisterStep4Listener(this));
        }
    }
}
