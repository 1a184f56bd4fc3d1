package com.easemob;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * Receives the events the chat manager delivers.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
