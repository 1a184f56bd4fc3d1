package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of a plain stand-in for the Umeng social share SDK 4.x (no registry serves it): it keeps the
 * configuration the app gives it and shares nothing; an opened share reports back to the listeners that
 * nothing was shared.
 */
public class SocializeConfig {
    private static final SocializeConfig instance = new SocializeConfig();

    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private boolean toast = true;

    public static SocializeConfig getSocializeConfig() {
        return instance;
    }

    public void closeToast() {
        toast = false;
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public List<SocializeListeners.SnsPostListener> getListeners() {
        return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public void setPlatformOrder(SHARE_MEDIA... media) {
        setPlatforms(media);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /** The handler waiting for this request code's authorization result: none, as no authorization starts here. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
