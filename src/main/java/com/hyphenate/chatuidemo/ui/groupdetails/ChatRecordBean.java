/*
 * Holder for one chat record row: nickname, avatar address and message text, read by
 * ChatRecordAdapter.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

/**
 * One text message shown in the chat record list.
 */
public class ChatRecordBean {

    private String nickName;
    private String avatarUrl;
    private String text;

    /**
     * The third argument is accepted but not stored.
     */
    public ChatRecordBean(String nickName, String avatarUrl, String unused, String text) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.text = text;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getText() {
        return text;
    }
}
