package com.evrovan.preciousmetal.ui;

import android.app.Application;

import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.network.RestClientHolder;

/**
 * The app's Application: the Context the network layer builds its queue on, and the logged-in user.
 */
public class PreciousMetalAplication extends Application {
    public static PreciousMetalAplication instance;

    /** The logged-in user; null when logged out. */
    public UserInfo currentUser;

    /** Cancels the requests tagged with a page name. */
    public RestClientHolder requestManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestManager = RestClientHolder.getInstance();
    }

    public static PreciousMetalAplication getInstance() {
        return instance;
    }

    public static void clearUserInfo() {
        instance.currentUser = null;
    }
}
