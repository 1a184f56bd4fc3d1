package com.easemob.chat;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * The body of a message.
 */
public abstract class MessageBody {
}
