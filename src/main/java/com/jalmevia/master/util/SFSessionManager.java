/*
 * Keeps the server's session JSON as one string under "session", in a private preferences file of
 * the same name. handleLogin replaces the whole string, logOut clears the file, and getToken
 * parses the stored text on every call to read its "token" field.
 */
package com.jalmevia.master.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the session data that the server returns (its token among them) in SharedPreferences.
 */
public class SFSessionManager {

    private static final String KEY_SESSION = "session";

    private final SharedPreferences mPreferences;

    public SFSessionManager(Context context) {
        mPreferences = context.getSharedPreferences(KEY_SESSION, Context.MODE_PRIVATE);
    }

    public void handleLogin(JSONObject sessionData) {
        mPreferences.edit().putString(KEY_SESSION, sessionData.toString()).apply();
    }

    public void logOut() {
        // clear() removes every key in this file, not only the session.
        mPreferences.edit().clear().apply();
    }

    public String getToken() {
        try {
            // With no session, the "{}" default parses to an empty object and optString returns ""
            // for the missing token. Unparsable stored text also ends in "" through the catch.
            return new JSONObject(mPreferences.getString(KEY_SESSION, "{}")).optString("token");
        } catch (JSONException e) {
            return "";
        }
    }
}
