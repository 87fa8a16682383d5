/*
 * Describes the profile payload as an Answer whose data is one DataBean of plain string fields,
 * each with a getter and setter and no logic. The snake_case names are kept in both fields and
 * accessors.
 */
package com.hyphenate.chatuidemo.ui.mine;

import com.hyphenate.chatuidemo.bean.Answer;

/**
 * The signed-in user's profile.
 */
public class MineBean extends Answer<MineBean.DataBean> {

    /**
     * Static nested, so it can be created without a MineBean instance; it is the type argument
     * passed to Answer.
     */
    public static class DataBean {

        private String user_id;
        private String nickname;
        /**
         * Gender is a String like every other field here, so any coded value must be read and
         * compared as text by its users.
         */
        private String gender;
        private String mobile;
        private String user_logo;
        /**
         * Kept apart from user_logo; the two are stored independently, and nothing here keeps them
         * in step.
         */
        private String user_logo_thumb;
        /**
         * Stored as given; no format is checked or enforced by this class.
         */
        private String user_emchat_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_logo() {
            return user_logo;
        }

        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getUser_emchat_name() {
            return user_emchat_name;
        }

        public void setUser_emchat_name(String user_emchat_name) {
            this.user_emchat_name = user_emchat_name;
        }
    }
}
