/*
 * Static access to the app's "chatuidemo" shared preferences through the application context, so
 * callers need no Context. Every write uses apply, which updates memory at once and writes to disk
 * in the background.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chatuidemo.DemoApplication;

public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return DemoApplication.applicationContext.getSharedPreferences("chatuidemo", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "" for strings and 0 for ints; getBoolean takes its default from the
     * caller.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in this file, including the token that the screens send with their
     * requests.
     */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
