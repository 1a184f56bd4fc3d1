package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * It keeps the logged-in user and the registered listeners. A message handed to {@link #receiveMessage(EMMessage)}
 * (the way a replacement server sends one) goes to its recipient ({@link EMMessage#getTo()}), on the caller's
 * thread: at once as EventNewMessage while that user is logged in and someone listens, else it is held and
 * delivered together as EventOfflineMessage once that user is logged in and an event listener is registered.
 * {@link #disconnect(int)} cuts the session with an error code, as the server would.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /** Messages not yet delivered, by recipient. */
    private final Map<String, List<EMMessage>> heldMessages = new HashMap<>();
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
        deliverHeld();
    }

    /** Logs the user in (there is no server to refuse it), then delivers the messages held for that user. */
    public void login(String user, String password, EMCallBack callback) {
        synchronized (this) {
            currentUser = user;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        deliverHeld();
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

    /** A message arriving from the chat server for its recipient. */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            if (!message.getTo().equals(currentUser) || eventListeners.isEmpty()) {
                List<EMMessage> held = heldMessages.get(message.getTo());
                if (held == null) {
                    held = new ArrayList<>();
                    heldMessages.put(message.getTo(), held);
                }
                held.add(message);
                return;
            }
        }
        notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    /** Hands the logged-in user the messages held for them, once someone listens. */
    private void deliverHeld() {
        List<EMMessage> held;
        synchronized (this) {
            if (currentUser == null || eventListeners.isEmpty() || !heldMessages.containsKey(currentUser)) {
                return;
            }
            held = heldMessages.remove(currentUser);
        }
        notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, held));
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
