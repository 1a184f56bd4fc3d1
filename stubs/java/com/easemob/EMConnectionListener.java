package com.easemob;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * Told when the chat session connects, and why it is cut (-1023: account removed, -1014: account logged in on
 * another device).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
