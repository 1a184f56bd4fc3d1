package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a plain stand-in for the Umeng social share SDK 4.x (no registry serves it): it keeps the
 * configuration the app gives it and shares nothing; an opened share reports back to the listeners that
 * nothing was shared.
 */
public class UMSocialService {
    /** The status the listeners get: not shared (the SDK's success is 200). */
    public static final int NOT_SHARED = 0;

    private final List<BaseShareContent> media = new ArrayList<BaseShareContent>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        media.add(content);
    }

    /** No share panel and no platform here: each registered listener hears that the share started and was not made. */
    public void openShare(Activity activity, boolean forceLogin) {
        for (SocializeListeners.SnsPostListener listener : getConfig().getListeners()) {
            listener.onStart();
            listener.onComplete(null, NOT_SHARED, new SocializeEntity());
        }
    }
}
