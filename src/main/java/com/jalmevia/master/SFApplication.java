/*
 * Creates the single SFSessionManager when the process starts and hands it out statically, so
 * every caller, the secure API client included, shares one session.
 */
package com.jalmevia.master;

import android.app.Application;

import com.jalmevia.master.util.SFSessionManager;

public class SFApplication extends Application {

    private static SFSessionManager sSessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sSessionManager = new SFSessionManager(this);
    }

    public static SFSessionManager getSessionManager() {
        // Null if called before Application.onCreate has run.
        return sSessionManager;
    }
}
