/*
 * Holds the group-info reply that AddGroupPresenter parses with fastjson when status is 1. The top
 * level carries status, info and data. DataBean carries the group fields, and HeadSculptureBean is
 * one entry in the head_sculpture list. Every field is a private property with a plain getter and
 * setter, which fastjson fills by name, so the Java names must match the server's JSON keys
 * exactly, underscores included. All three classes implement Serializable.
 */
package com.hyphenate.chatuidemo.ui.addgroup;

import java.io.Serializable;
import java.util.List;

public class AddGroupBean implements Serializable{

    /**
     * The presenter reads status from the raw JSON first and builds this object only when it
     * equals 1, so a parsed instance holds 1 here.
     */
    private int status;
    /**
     * Message text from the server; the presenter shows it as a toast when status is not 1.
     */
    private String info;
    /**
     * May be null if the reply lacks a data object; refreshData checks for that before using it.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Group details; the join screen reads group_logo, group_name, group_emchat_id and
     * head_sculpture from it.
     */
    public static class DataBean implements Serializable {

        private String group_id;
        private String group_create_user_id;
        private String group_name;
        private String group_about;
        /**
         * A path appended to the server base address when the logo image is loaded.
         */
        private String group_logo;
        private String group_user_limit;
        /**
         * Used as the chat target id when the join succeeds.
         */
        private String group_emchat_id;
        private String group_qr_code;
        /**
         * Flag fields such as this one, is_protect and is_auther arrive as strings, so any check
         * must compare text rather than numbers.
         */
        private String is_block;
        private String is_protect;
        private String reward_user_id;
        private String is_auther;
        private String user_emchat_name;
        private String family;
        private String reminder;
        /**
         * Parsed as a number, unlike the string-typed fields; the join screen counts
         * head_sculpture entries instead of showing this value.
         */
        private int member_count;
        /**
         * Null when the reply omits the key; the join screen then leaves the member count
         * untouched.
         */
        private List<HeadSculptureBean> head_sculpture;

        public String getIs_block() {
            return is_block;
        }

        public void setIs_block(String is_block) {
            this.is_block = is_block;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_create_user_id() {
            return group_create_user_id;
        }

        public void setGroup_create_user_id(String group_create_user_id) {
            this.group_create_user_id = group_create_user_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_about() {
            return group_about;
        }

        public void setGroup_about(String group_about) {
            this.group_about = group_about;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public String getGroup_user_limit() {
            return group_user_limit;
        }

        public void setGroup_user_limit(String group_user_limit) {
            this.group_user_limit = group_user_limit;
        }

        public String getGroup_emchat_id() {
            return group_emchat_id;
        }

        public void setGroup_emchat_id(String group_emchat_id) {
            this.group_emchat_id = group_emchat_id;
        }

        public String getGroup_qr_code() {
            return group_qr_code;
        }

        public void setGroup_qr_code(String group_qr_code) {
            this.group_qr_code = group_qr_code;
        }

        public String getIs_protect() {
            return is_protect;
        }

        public void setIs_protect(String is_protect) {
            this.is_protect = is_protect;
        }

        public String getReward_user_id() {
            return reward_user_id;
        }

        public void setReward_user_id(String reward_user_id) {
            this.reward_user_id = reward_user_id;
        }

        public String getIs_auther() {
            return is_auther;
        }

        public void setIs_auther(String is_auther) {
            this.is_auther = is_auther;
        }

        public String getUser_emchat_name() {
            return user_emchat_name;
        }

        public void setUser_emchat_name(String user_emchat_name) {
            this.user_emchat_name = user_emchat_name;
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public int getMember_count() {
            return member_count;
        }

        public void setMember_count(int member_count) {
            this.member_count = member_count;
        }

        public List<HeadSculptureBean> getHead_sculpture() {
            return head_sculpture;
        }

        public void setHead_sculpture(List<HeadSculptureBean> head_sculpture) {
            this.head_sculpture = head_sculpture;
        }

        /**
         * One member entry; the join screen only counts these and shows none of their names or
         * thumbnails.
         */
        public static class HeadSculptureBean implements Serializable {

            private String user_emchat_name;
            private String nickname;
            private String user_logo_thumb;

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
    }
}
