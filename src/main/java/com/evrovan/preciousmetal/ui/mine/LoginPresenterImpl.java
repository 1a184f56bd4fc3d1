/*
 * Checks login input, then starts the network request and steers the view through it. Each entry
 * point runs its checks in order and stops at the first failure with a message on the view. When
 * every check passes, it clears the message, hides the keyboard, shows loading and calls UserApi
 * with a callback that holds this presenter.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.evrovan.preciousmetal.common.api.UserApi;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.util.PhoneUtil;

public class LoginPresenterImpl implements LoginPresenter {
    /**
     * Starts at 1, and the login callbacks set it to 1 again on a successful reply.
     */
    int loginState = 1;

    MineView view;

    public LoginPresenterImpl(MineView view) {
        this.view = view;
    }

    @Override
    public void requestVerifyCode(String tag, String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        // An empty number is always reported as empty, never as malformed, because the emptiness
        // check runs first.
        if (!PhoneUtil.isPhoneNumber(phone)) {
            view.showToast("手机号格式错误");
            return;
        }

        // An empty message clears the error text left by an earlier failed attempt.
        view.showToast("");
        view.hideKeyboard();

        view.refreshLoginState();
        UserApi.getLoginSms(tag, phone, new PhoneVerifyCodeCallback(this));
    }

    //用户名登录
    @Override
    public void loginByAccount(String tag, String phoneId,  String username, String password) {
        if (TextUtils.isEmpty(username)) {
            view.showToast("账户不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast("密码不能为空");
            return;
        }

        view.showToast("");
        view.hideKeyboard();
        view.refreshLoginState();

        //调用接口
        UserApi.login(tag, phoneId, username, password, new AccountLoginCallback(this, tag, username));
    }

    //手机号登录
    @Override
    public void loginByPhone(String tag, String phoneId, String phone, String verifyCode, String token) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }

        if (!PhoneUtil.isPhoneNumber(phone)) {
            view.showToast("手机号格式错误");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            view.showToast("验证码不能为空");
            return;
        }

        view.showToast("");
        view.hideKeyboard();

        view.refreshLoginState();
        UserApi.loginFree(tag, phoneId, phone, verifyCode, token,
                new PhoneLoginCallback(this, tag, phone));
    }

    final void doAccountLogin(String account, String guid, final String username, final String password) {
        // LoginInfoCallback receives the guid along with both credentials for the next step.
        UserApi.getGuidModel(account, guid, new LoginInfoCallback(this, account, username, password, guid));
    }

    final void loginEasemob(final String accountId, final UserInfo user, final String accountPwd) {
        // The chat user name is "u" followed by the user's ID, so ID 42 becomes "u42".
        EMChatManager.getInstance().login("u" + user.ID, accountPwd, new ChatLoginCallback(this, accountId, user));
    }

}
