// Stand-in for the chat SDK's EMClient (com.hyphenate.chat). The hosted chat service is not rebuilt: the signed-in
// user, conversations and messages live in this process's memory; groups come from the app's backend.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private EMOptions options = new EMOptions();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public EMOptions getOptions() {
        return options;
    }

    /**
     * Signs username in and loads its groups from the backend on a background thread. The password is not
     * checked here: the app's backend checks it at its own sign-in.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        currentUser = username;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupManager.getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    if (username.equals(currentUser)) {
                        currentUser = null;
                    }
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        groupManager.clear();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
