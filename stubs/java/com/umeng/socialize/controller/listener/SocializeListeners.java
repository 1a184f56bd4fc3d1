package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Part of a plain stand-in for the Umeng social share SDK 4.x (no registry serves it): it keeps the
 * configuration the app gives it and shares nothing; an opened share reports back to the listeners that
 * nothing was shared.
 */
public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }
}
