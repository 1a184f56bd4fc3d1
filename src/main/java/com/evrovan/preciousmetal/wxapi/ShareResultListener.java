/*
 * Receives the SDK's callback after a share and shows a short toast on the helper's activity.
 * Status 200 is reported as a success, and any other status is reported as a cancel.
 */
package com.evrovan.preciousmetal.wxapi;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果获取
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {

    final ShareHelper host;

    ShareResultListener(ShareHelper host) {
        this.host = host;
    }

    /**
     * Nothing is shown when sharing starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity shareEntity) {
        String showText = "分享成功";
        // Every status other than 200, failures included, shows the cancel text.
        if (status != 200) {
            showText = "取消分享";
        }

        Toast.makeText(host.activity, showText, Toast.LENGTH_SHORT).show();
    }
}
