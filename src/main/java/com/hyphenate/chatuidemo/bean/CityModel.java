/*
 * Two-field record whose accessors don't match its storage: getName/setName use nickname, and
 * getFistletter/setFistletter use head.
 */
package com.hyphenate.chatuidemo.bean;

public class CityModel {

    private String nickname;

    private String head;

    public String getName() {
        return nickname;
    }

    public void setName(String name) {
        this.nickname = name;
    }

    public String getFistletter() {
        return head;
    }

    public void setFistletter(String fistletter) {
        this.head = fistletter;
    }

}
