/*
 * Handles the user-info response of an account login. It parses the user, adds the login name and
 * password, and passes the user to the presenter's chat login. A response without an ID schedules
 * a delayed RetryLoginRunnable, which reuses the stored uid, token, name and password.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.util.JsonUtil;

class LoginInfoCallback implements ResponseCallback{

    LoginPresenterImpl host;

    final String uid;
    final String loginName;
    final String password;
    final String token;

    LoginInfoCallback(LoginPresenterImpl loginPresenter, String uid, String phoneNum,
                             String password, String token) {

        this.host= loginPresenter;
        this.uid = uid;
        this.loginName = phoneNum;
        this.password = password;
        this.token = token;
    }

    @Override
    public void onSuccess(String result) {

        Logger.logDebug(uid, "获取uId结果--->" + result);
        UserInfo user = JsonUtil.fromJson(result, UserInfo.class);

        user.loginName = loginName;
        user.Upwd = password;

        // The post-increment compares the old count: at 9 a retry is scheduled and the count
        // becomes 10, and at 10 the error toast shows.
        if (!TextUtils.isEmpty(user.ID)) {
            host.loginEasemob(uid, user, "PLACEHOLDER_SECRET");
        } else {
            //最多重试10次，每次间隔3秒
            if(host.loginState++ < 10){
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new RetryLoginRunnable(this), 3000L);
            }else{
                host.view.hideLoading();
                host.view.showToast("获取用户信息失败，请重试或联系客服解决");
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A network failure ends the loading state without a retry; only an empty ID is retried.
        host.view.hideLoading();

        host.view.refreshNewMsgBadges();
    }
}
