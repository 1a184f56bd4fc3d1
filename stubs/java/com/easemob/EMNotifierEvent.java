package com.easemob;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * One delivered event: a new message (data: the EMMessage) or the messages held while logged out (data: a
 * List of EMMessage).
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
