/*
 * Static helpers that read and write int, string and boolean values in one preferences file named
 * "config". Each method opens that file on first use and caches it in a static field, so once it
 * is set the Context passed to later calls is not used.
 */
package com.selravan.kids.extra;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * Shared by all callers and null until any method first runs.
     */
    public static SharedPreferences preferences;

    public static void putInt2(Context context, String key, int value) {
        if (preferences == null) {
            // Mode 0 is private mode, so only this app can read the file.
            preferences = context.getSharedPreferences("config", 0);
        }

        // apply() writes to disk in the background and reports no failure, but a getter called
        // right after already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", 0);
        }

        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", 0);
        }

        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", 0);
        }

        return preferences.getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", 0);
        }

        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", 0);
        }

        return preferences.getBoolean(key, defaultValue);
    }
}
