/*
 * Writes a string into the same chatuidemo preferences file as PreferenceUtils, but through a
 * Context the caller supplies.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;

public class PreferencesUtils {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("chatuidemo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
