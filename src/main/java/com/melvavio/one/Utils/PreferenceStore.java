/*
 * Wraps one private settings file with typed getters and setters. Each getInstance call makes a
 * new wrapper, but all of them read and write the same file, so a write through one wrapper is
 * seen through every other.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class PreferenceStore {

    private static final String FILE_NAME = "melvavio_prefs";

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A view on the application's settings file; the platform keeps the file itself cached. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defValue) {
        // Each getter returns its default when the key is absent.
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after a write already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        // Once a key is removed, later getters fall back to their defaults.
        preferences.edit().remove(key).apply();
    }
}
