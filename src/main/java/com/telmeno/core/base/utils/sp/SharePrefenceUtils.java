/*
 * Wraps one private SharedPreferences file, opened by name, in short get and put calls. A missing
 * key reads as 0, 0L or the caller's default, and so does a key that holds another type. Puts save
 * in the background.
 */
package com.telmeno.core.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file with the SDK's short get and put calls. A key that holds a value
 * of another type reads as the default.
 */
public class SharePrefenceUtils {
    private final SharedPreferences preferences;

    public SharePrefenceUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        try {
            // A key stored as, say, a string makes getInt throw ClassCastException, which is
            // caught here to return 0.
            return preferences.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        // apply changes the in-memory value at once and writes to disk later, so a get right after
        // it sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        try {
            return preferences.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
