// Stand-in for the chat SDK's EMGroup (com.hyphenate.chat): a group as this device knows it (name, owner,
// members with the owner first, and whether its messages are blocked here).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String owner;
    private final List<String> members = new ArrayList<>();
    private String groupName;
    private boolean msgBlocked;

    EMGroup(String groupId, String groupName, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members.add(owner);
        addMembers(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public synchronized boolean isMsgBlocked() {
        return msgBlocked;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The announcement is dropped here, so none is kept on the group. The SDK's EMGroup keeps it
     * and returns it from getAnnouncement.
     */
    synchronized void setAnnouncement(String announcement) {
    }

    synchronized void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }

    synchronized void addMembers(List<String> names) {
        for (String name : names) {
            if (!members.contains(name)) {
                members.add(name);
            }
        }
    }

    synchronized void removeMember(String name) {
        if (!name.equals(owner)) {
            members.remove(name);
        }
    }
}
