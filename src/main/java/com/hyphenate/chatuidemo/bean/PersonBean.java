/*
 * User fields carried by member and request rows: id, chat user name, nickname and avatar
 * thumbnail URL. AdminUpAdapter and NewFriends_Adapter show the nickname and hand the thumbnail to
 * XImage for loading.
 */
package com.hyphenate.chatuidemo.bean;

/**
 * A user as rows carry one.
 */
public class PersonBean {

    private String user_id;
    private String user_emchat_name;
    private String nickname;
    private String user_logo_thumb;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public void setUser_emchat_name(String user_emchat_name) {
        this.user_emchat_name = user_emchat_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }
}
