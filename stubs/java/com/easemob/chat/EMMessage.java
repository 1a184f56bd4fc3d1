package com.easemob.chat;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * One chat message, as handed to {@link EMChatManager#receiveMessage(EMMessage)}.
 */
public class EMMessage {

    public enum ChatType {
        Chat,
        GroupChat,
        ChatRoom
    }

    public enum Type {
        TXT
    }

    private final Type type;
    private final ChatType chatType;
    private final String from;
    private final String to;
    private final MessageBody body;
    private final long msgTime;

    public EMMessage(Type type, ChatType chatType, String from, String to, MessageBody body, long msgTime) {
        this.type = type;
        this.chatType = chatType;
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
