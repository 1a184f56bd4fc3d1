package com.easemob.chat;

import android.content.Context;

/**
 * Replacement for the Easemob chat SDK 2.x (no registry serves it), written from the app's calls, not the
 * vendor's code; an in-process stand-in with no chat server.
 * Keeps the user name, password and application context it is set up with; at init it logs that user back in
 * (the SDK's automatic login), unless that user is logged in already.
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private String userName;
    private String password;
    private Context appContext;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void init(Context context) {
        this.appContext = context;
        if (userName != null && !userName.equals(EMChatManager.getInstance().getCurrentUser())) {
            EMChatManager.getInstance().login(userName, password, null);
        }
    }
}
