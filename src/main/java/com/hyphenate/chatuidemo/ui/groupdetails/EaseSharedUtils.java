package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Context;

/**
 * Whether a group's new messages ring for a user, kept per user and group in the app's preferences.
 */
public class EaseSharedUtils {

    private static String key(String userEmchatName, String groupEmchatId) {
        return "msg_ring_" + userEmchatName + "_" + groupEmchatId;
    }

    public static void setEnableMsgRing(Context context, String userEmchatName, String groupEmchatId, boolean enable) {
        context.getSharedPreferences("chatuidemo", Context.MODE_PRIVATE).edit()
                .putBoolean(key(userEmchatName, groupEmchatId), enable).apply();
    }
}
