/*
 * Turns account page actions into AccountApi calls. Each method passes its tag and arguments along
 * with a new listener built around this presenter, whose view field names the page the results are
 * for. The tag is whatever the page gives, its page name in both callers.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.common.api.AccountApi;
import com.evrovan.preciousmetal.model.UserProfile;

/**
 * 账户管理和修改密码的请求：资料、注销、短信验证码、重置密码
 */
public class MinePresenter {

    /** 账户管理、修改密码页面 */
    interface AccountView {
        void hideLoading();

        void showNetError();

        void showProfile(UserProfile profile);

        void onCheckSuccess();

        void showTip(String tip);

        void onNextStep();

        void onLogoutSuccess();
    }

    /**
     * The page implementing AccountView: AccountMangerActivity leaves onCheckSuccess and
     * onNextStep empty, and ModifyPassActivity leaves showProfile and onLogoutSuccess empty.
     */
    final AccountView view;

    MinePresenter(AccountView view) {
        this.view = view;
    }

    /** 用户资料 */
    void loadProfile(String tag, String uid) {
        AccountApi.getBaseInfo(tag, uid, new AccountInfoListener(this));
    }

    /** 确认注销 */
    void onConfirm(String tag, String uid) {
        AccountApi.quitLogin(tag, uid, new LogoutListener(this));
    }

    /** 发送修改密码的短信验证码 */
    void sendResetSms(String tag, String guid) {
        // Identifies the account by GUID, not by phone number.
        AccountApi.sendResetSms(tag, guid, new PayStatusListener(this));
    }

    /** 凭短信验证码设置新密码 */
    void resetPassword(String tag, String password, String guid, String mobileCode) {
        AccountApi.resetPassword(tag, password, guid, mobileCode, new ResetStatusListener(this));
    }
}
