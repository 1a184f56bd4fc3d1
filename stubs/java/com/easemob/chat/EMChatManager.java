package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * It keeps the logged-in user and the registered listeners, and delivers the messages handed to
 * {@link #receiveMessage(EMMessage)} to the event listeners, on the caller's thread: at once as EventNewMessage
 * while a user is logged in, else held and delivered together as EventOfflineMessage after the next login.
 * {@link #disconnect(int)} cuts the session with an error code, as the server would.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> offlineMessages = new ArrayList<>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    /** Logs the user in (there is no server to refuse it), then delivers the messages held meanwhile. */
    public void login(String user, String password, EMCallBack callback) {
        List<EMMessage> held;
        synchronized (this) {
            currentUser = user;
            held = new ArrayList<>(offlineMessages);
            offlineMessages.clear();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
        if (!held.isEmpty()) {
            notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, held));
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Conversations live only in memory here, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** A message arriving from the chat server. */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            if (currentUser == null) {
                offlineMessages.add(message);
                return;
            }
        }
        notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    /** The server cutting the session, e.g. -1023 (account removed) or -1014 (logged in on another device). */
    public void disconnect(int error) {
        synchronized (this) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    private void notifyEvent(EMNotifierEvent event) {
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }
}
