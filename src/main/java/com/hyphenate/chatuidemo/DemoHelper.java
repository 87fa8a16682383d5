/*
 * Keeps one process-wide helper that starts the chat client, answers EaseUI's user lookups, and
 * signs the user in and out. Sign-in first posts the token to the backend friend list and stores
 * each friend as an EaseUser, keyed by chat name, in the contacts map. It then logs the chat
 * client in, whether or not the friend request succeeded. getUserInfo serves the current user from
 * UserProfileManager, friends from that map, and anyone else as a bare EaseUser. Logout empties
 * the contacts and the saved preferences but keeps a saved server setting.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatuidemo.bean.AddFriendsBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Starts the chat service, keeps the contacts and the current user's profile.
 */
public class DemoHelper {

    /** group emchat id → group logo, filled when a group's details are edited */
    public static Map<String, GroupIsRed> map = new HashMap<>();

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * object.
     */
    private static DemoHelper instance;

    /**
     * Maps a chat user name to a friend. login's friend list fills it, logout empties it, and
     * lookups of unknown names do not add to it.
     */
    private Map<String, EaseUser> contacts = new HashMap<>();
    private UserProfileManager userProfileManager = new UserProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Uses default EMOptions. The REST server is set later, from the saved server, before each
        // login and each group load.
        EMClient.getInstance().init(context, new EMOptions());
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Signs the chat service in as the signed-in user; its groups are loaded from the server.
     */
    public void login(final EMCallBack callBack) {
        // Points the chat client at the same server setting the backend calls use, so a server
        // changed since start-up takes effect on the next sign-in.
        EMClient.getInstance().getOptions().setRestServer(OkGoRequest.getServer());
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        // friends' nicknames first (conversation list, chat titles), then the chat service
        OkGoRequest.post("http://api.example/Api/FriendsApi/friendList", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<AddFriendsBean.DataBean> friends = JSON.parseObject(s, AddFriendsBean.class).getData();
                // A missing data list skips the loop, so login still goes ahead with no contacts
                // saved.
                for (int i = 0; friends != null && i < friends.size(); i++) {
                    EaseUser user = new EaseUser(friends.get(i).getUser_emchat_name());
                    user.setNickname(friends.get(i).getNickname());
                    saveContact(user);
                }
                // The stored backend token doubles as the chat password. The caller's callback
                // gets the chat login result, not the friend list result.
                EMClient.getInstance().login(PreferenceUtils.getString("user_emchat_name"), PreferenceUtils.getString("token"), callBack);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed friend list does not block chat sign-in. Names then show as bare chat
                // user names, because getUserInfo falls back to new EaseUser(username).
                EMClient.getInstance().login(PreferenceUtils.getString("user_emchat_name"), PreferenceUtils.getString("token"), callBack);
            }
        });
    }

    /**
     * Reloads the groups the server put the user in, off the main thread.
     */
    public void loadGroups(final Runnable done) {
        EMClient.getInstance().getOptions().setRestServer(OkGoRequest.getServer());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are printed and swallowed, and done still runs. It runs on this
                    // worker thread, so a caller that touches views must switch to the main thread
                    // itself.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (done != null) {
                    done.run();
                }
            }
        }).start();
    }

    public void logout() {
        EMClient.getInstance().logout(true);
        contacts.clear();
        String server = PreferenceUtils.getString("server");
        PreferenceUtils.clear();
        if (!server.isEmpty()) {
            OkGoRequest.setServer(server);
        }
    }

    public void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    public EaseUser getUserInfo(String username) {
        // The signed-in user is rebuilt from UserProfileManager on each call, so nickname and
        // avatar edits show up without touching contacts.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return userProfileManager.getCurrentUserInfo();
        }
        EaseUser user = contacts.get(username);
        // An unknown name gets a fresh EaseUser with only the user name set, and it is not stored.
        return user != null ? user : new EaseUser(username);
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class GroupIsRed {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class UserProfileManager {
        private String nickName;
        private String avatar;

        public void updateCurrentUserNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * A nickname set during this session wins over the saved "user_nick_name" preference. The
         * avatar is whatever setCurrentUserAvatar last gave, or null.
         */
        public EaseUser getCurrentUserInfo() {
            EaseUser user = new EaseUser(EMClient.getInstance().getCurrentUser());
            user.setNickname(nickName != null ? nickName : PreferenceUtils.getString("user_nick_name"));
            user.setAvatar(avatar);
            return user;
        }
    }
}
