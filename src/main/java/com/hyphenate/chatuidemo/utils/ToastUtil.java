/*
 * Shows a short toast through the application's context, so callers need no activity.
 */
package com.hyphenate.chatuidemo.utils;

import android.widget.Toast;

import com.hyphenate.chatuidemo.DemoApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(DemoApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
