/*
 * Static accessors over the default SharedPreferences: the current network stored as Gson JSON, a
 * should-install flag and an app-type integer. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a write sees the new
 * value.
 */
package com.jalmevia.master.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalmevia.master.models.SFNetwork;

public class SFPreferences {

    public static final String KEY_CURRENT_NETWORK = "current_network";
    public static final String KEY_SHOULD_INSTALL_NETWORK = "should_install_network";
    public static final String KEY_APP_TYPE = "app_type";

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCurrentNetwork(Context context, SFNetwork network) {
        get(context).edit().putString(KEY_CURRENT_NETWORK, new Gson().toJson(network)).apply();
    }

    /** The stored network, or null when none was chosen yet. */
    public static SFNetwork getCurrentNetwork(Context context) {
        // With nothing stored, getString returns null and Gson.fromJson returns null for a null
        // string; that null is the "no network" case callers check.
        return new Gson().fromJson(get(context).getString(KEY_CURRENT_NETWORK, null), SFNetwork.class);
    }

    public static void setShouldInstallNetwork(Context context, boolean shouldInstall) {
        get(context).edit().putBoolean(KEY_SHOULD_INSTALL_NETWORK, shouldInstall).apply();
    }

    public static int getAppType(Context context) {
        // 0 when never set; the settings test stores 1 to hide network switching.
        return get(context).getInt(KEY_APP_TYPE, 0);
    }
}
