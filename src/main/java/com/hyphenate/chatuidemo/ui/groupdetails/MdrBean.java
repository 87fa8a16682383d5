/*
 * Holds one chat group id as parsed from a block-toggle answer, with a plain getter and setter.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

/**
 * One blocked group (toggle block answer).
 */
public class MdrBean {

    private String group_emchat_id;

    public String getGroup_emchat_id() {
        return group_emchat_id;
    }

    public void setGroup_emchat_id(String group_emchat_id) {
        this.group_emchat_id = group_emchat_id;
    }
}
