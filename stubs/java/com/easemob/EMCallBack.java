package com.easemob;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * Result of a login or logout.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
