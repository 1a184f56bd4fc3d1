package com.umeng.socialize.media;

/**
 * Part of a plain stand-in for the Umeng social share SDK 4.x (no registry serves it): it keeps the
 * configuration the app gives it and shares nothing; an opened share reports back to the listeners that
 * nothing was shared.
 */
public class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
