/*
 * Adds a request's id, message and group name to the requesting user's fields. NewFriends_Adapter
 * shows the message, and NewFriends_Adapter2 shows the group name in its place.
 */
package com.hyphenate.chatuidemo.base;

import com.hyphenate.chatuidemo.bean.PersonBean;

/**
 * One friend request or group join request row.
 */
public class NewFriendsBean extends PersonBean {

    private String id;
    private String content;
    private String group_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
