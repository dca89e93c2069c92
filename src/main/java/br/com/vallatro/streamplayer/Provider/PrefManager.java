/*
 * Every instance opens the same private preferences file, so a value set through one PrefManager
 * is read by any other; each getter falls back to its default and each setter writes one key.
 */
package br.com.vallatro.streamplayer.Provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, the ADMIN_* keys written by the rest of the app among them. An unset
 * string reads as "" and an unset number as 0.
 */
public class PrefManager {

    private static final String PREF_NAME = "streamplayer_prefs";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory copy at once and saves to disk in the background, so a get
        // right after a set already sees the new value.
        pref.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
