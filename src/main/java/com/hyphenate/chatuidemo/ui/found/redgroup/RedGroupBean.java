/*
 * Answer wrapper whose data is a list of DataBean rows, one per group; GroupBean reuses the same
 * row type. Every row field is a String with a plain getter and setter, including the member count
 * and minimum amount. Callers therefore put these values into text as they are and do no number
 * parsing.
 */
package com.hyphenate.chatuidemo.ui.found.redgroup;

import com.hyphenate.chatuidemo.bean.Answer;

import java.util.List;

/**
 * Group list (crowd_List).
 */
public class RedGroupBean extends Answer<List<RedGroupBean.DataBean>> {

    /**
     * RedGroupAdapter reads group_emchat_id and group_type from a row to open the join screen, and
     * reads logo, name, member_count and low_amount to draw it.
     */
    public static class DataBean {

        private String group_id;
        /**
         * Chat-side group id, separate from group_id; this is the value the adapter passes on as
         * the "id" extra.
         */
        private String group_emchat_id;
        private String group_name;
        private String group_logo;
        private String member_count;
        private String group_about;
        private String low_amount;
        private String group_type;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_emchat_id() {
            return group_emchat_id;
        }

        public void setGroup_emchat_id(String group_emchat_id) {
            this.group_emchat_id = group_emchat_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public String getMember_count() {
            return member_count;
        }

        public void setMember_count(String member_count) {
            this.member_count = member_count;
        }

        public String getGroup_about() {
            return group_about;
        }

        public void setGroup_about(String group_about) {
            this.group_about = group_about;
        }

        public String getLow_amount() {
            return low_amount;
        }

        public void setLow_amount(String low_amount) {
            this.low_amount = low_amount;
        }

        public String getGroup_type() {
            return group_type;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }
    }
}
