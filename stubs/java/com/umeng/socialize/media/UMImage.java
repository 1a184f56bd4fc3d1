package com.umeng.socialize.media;

import android.content.Context;

/**
 * Part of a plain stand-in for the Umeng social share SDK 4.x (no registry serves it): it keeps the
 * configuration the app gives it and shares nothing; an opened share reports back to the listeners that
 * nothing was shared.
 */
public class UMImage {
    private final int resId;
    private String targetUrl;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
