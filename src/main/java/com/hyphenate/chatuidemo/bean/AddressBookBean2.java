/*
 * Flat record pairing a contact's name and mobile number with an is_friend marker and profile
 * fields. Each accessor only reads or overwrites its one field, and all six Strings stay null
 * until set.
 */
package com.hyphenate.chatuidemo.bean;

public class AddressBookBean2 {

    private String name;
    private String mobile;
    /**
     * Text rather than boolean, returned exactly as set; test it with equals, since == compares
     * references.
     */
    private String is_friend;
    private String user_id;
    private String user_logo_thumb;
    private String nickname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
