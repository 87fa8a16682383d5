// Stand-in for the chat SDK's EMGroupManager (com.hyphenate.chat). The groups a user is in are read from the app's
// backend (POST <restServer>/Api/Chat/joinedGroups); changes made here (name, members, block flag,
// new groups) stay on this device, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    public static final int ERROR_GROUP_NOT_FOUND = 600;
    public static final int ERROR_NOT_OWNER = 603;
    public static final int ERROR_SERVER = 300;

    private static final AtomicLong lastGroupId = new AtomicLong(System.currentTimeMillis());

    private final EMClient client;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Map<String, EMGroup> groups = Collections.synchronizedMap(new LinkedHashMap<String, EMGroup>());

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public List<EMGroup> getAllGroups() {
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }

    /** Blocking: call it off the main thread. Keeps the block flags of groups already known. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        String base = client.getOptions().getRestServer();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Request request = new Request.Builder().url(base + "/Api/Chat/joinedGroups")
                .post(new FormBody.Builder().add("user_emchat_name", user).build()).build();
        List<EMGroup> loaded = new ArrayList<>();
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HyphenateException(ERROR_SERVER, "HTTP " + response.code());
            }
            JSONObject object = new JSONObject(response.body().string());
            if (object.optInt("status") != 1) {
                throw new HyphenateException(ERROR_SERVER, object.optString("info"));
            }
            JSONArray data = object.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                List<String> members = new ArrayList<>();
                JSONArray names = row.optJSONArray("members");
                for (int j = 0; names != null && j < names.length(); j++) {
                    members.add(names.getString(j));
                }
                loaded.add(new EMGroup(row.getString("group_emchat_id"), row.optString("group_name"),
                        row.optString("owner"), members));
            }
        } catch (IOException | JSONException e) {
            throw new HyphenateException(ERROR_SERVER, e.getMessage());
        }
        synchronized (groups) {
            for (EMGroup group : loaded) {
                EMGroup old = groups.get(group.getGroupId());
                if (old != null && old.isMsgBlocked()) {
                    group.setMsgBlocked(true);
                }
            }
            groups.clear();
            for (EMGroup group : loaded) {
                groups.put(group.getGroupId(), group);
            }
        }
        return loaded;
    }

    public void asyncChangeGroupName(final String groupId, final String name, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroup group = getGroup(groupId);
                if (group == null) {
                    callback.onError(ERROR_GROUP_NOT_FOUND, "group not found: " + groupId);
                    return;
                }
                group.setGroupName(name);
                callback.onSuccess();
            }
        }).start();
    }

    /**
     * The announcement is not stored anywhere, not even through EMGroup.setAnnouncement. Success
     * is reported as soon as the group is known. The SDK's method sends the announcement to the
     * chat server, which keeps it for the group.
     */
    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroup group = getGroup(groupId);
                if (group == null) {
                    callback.onError(ERROR_GROUP_NOT_FOUND, "group not found: " + groupId);
                    return;
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        knownGroup(groupId).setMsgBlocked(true);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        knownGroup(groupId).setMsgBlocked(false);
    }

    /** Owner only. */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = knownGroup(groupId);
        if (!group.getOwner().equals(client.getCurrentUser())) {
            throw new HyphenateException(ERROR_NOT_OWNER, "only the owner can remove members");
        }
        group.removeMember(username);
    }

    /** Makes a group on this device, owned by the current user, with a fresh numeric id. */
    public void asyncCreateGroup(final String groupName, String desc, final String[] allMembers, String reason,
                                 EMGroupOptions option, final EMValueCallBack<EMGroup> callback) {
        // The description, reason and options are ignored here, and no invitations go out. The SDK
        // applies the options' group style and member limit, and the server assigns the group id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String owner = client.getCurrentUser();
                if (owner == null) {
                    callback.onError(HyphenateException.GENERAL_ERROR, "not logged in");
                    return;
                }
                EMGroup group = new EMGroup(String.valueOf(lastGroupId.incrementAndGet()), groupName, owner,
                        Arrays.asList(allMembers));
                groups.put(group.getGroupId(), group);
                callback.onSuccess(group);
            }
        }).start();
    }

    private EMGroup knownGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(ERROR_GROUP_NOT_FOUND, "group not found: " + groupId);
        }
        return group;
    }

    void clear() {
        groups.clear();
    }
}
