/*
 * Finishes the logout chain started by LogoutListener once the Easemob chat logout reports back:
 * success signs the analytics profile off and tells the view, failure shows a network error.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;

class EMLogoutCallback implements EMCallBack {

    final LogoutListener parent;

    EMLogoutCallback(LogoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        MobclickAgent.onProfileSignOff();
        // parent.parent reaches the MinePresenter held by LogoutListener, whose view receives the
        // result.
        parent.parent.view.onLogoutSuccess();
    }

    @Override
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(int arg0, String arg1) {
        // Unlike the success path, this path hides the loading indicator itself.
        parent.parent.view.hideLoading();
        parent.parent.view.showNetError();
    }
}
