/*
 * Plain mutable holder in which a status code and an info string wrap a list of DataBean entries,
 * each able to carry user, group and gift-related fields at once. Accessors only store and return
 * fields: nothing parses, validates or links them. Every nested field is a String that stays null
 * until its setter runs, so reading code must do its own null checks and number parsing.
 */
package com.hyphenate.chatuidemo.bean;

import java.util.List;

public class AddFriendsBean {

    private String info;
    /**
     * An int, so it reads 0 when never set, while info and data read null.
     */
    private int status;
    private List<DataBean> data;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored reference, not a copy, so adding or removing entries through it changes
     * this bean; it is null if setData never ran.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One list entry that puts person fields, group fields and gift fields side by side; nothing
     * here requires any of them to be filled.
     */
    public static class DataBean {

        private String nickname;
        private String user_emchat_name;
        private String user_id;
        private String user_logo;
        private String user_logo_thumb;
        private String user_sex;
        /**
         * Group fields start here; group_id and group_emchat_id are separate strings, and the bean
         * keeps no link between them.
         */
        private String group_id;
        private String group_create_user_id;
        private String group_name;
        /**
         * group_create_time and group_modify_time are kept as unparsed text, so ordering them by
         * time needs parsing by the caller.
         */
        private String group_create_time;
        private String group_about;
        private String group_type;
        /**
         * Held as text, so comparing limits as strings misorders them: "100".compareTo("99") is
         * negative because '1' sorts before '9'; parse to a number first.
         */
        private String group_user_limit;
        private String group_modify_time;
        private String state;
        private String group_logo;
        private String group_emchat_id;
        /**
         * These two are Strings, not booleans, and the bean accepts any text for them; compare
         * with equals, not ==.
         */
        private String group_allowinvites;
        private String group_membersonly;
        private String group_qr_code;
        /**
         * stopper and group_common are stored as given; the bean attaches no behaviour to them.
         */
        private String stopper;
        private String group_common;
        /**
         * Amounts are text: Double.parseDouble("0.5") gives 0.5, but an unset field is null and
         * Double.parseDouble(null) throws NullPointerException.
         */
        private String min_amount;
        private String low_amount;
        private String gift_title;
        private String gift_money;
        /**
         * Like the amounts above, stored as given, with no check that gift_quantity holds a whole
         * number.
         */
        private String gift_quantity;
        /**
         * times and isopen are also plain text with no format or value check here.
         */
        private String times;
        private String isopen;

        /**
         * Each accessor below reads or overwrites exactly one field; setting null is accepted and
         * simply clears the value.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUser_emchat_name() {
            return user_emchat_name;
        }

        public void setUser_emchat_name(String user_emchat_name) {
            this.user_emchat_name = user_emchat_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getUser_sex() {
            return user_sex;
        }

        public void setUser_sex(String user_sex) {
            this.user_sex = user_sex;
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

        public String getGroup_create_time() {
            return group_create_time;
        }

        public void setGroup_create_time(String group_create_time) {
            this.group_create_time = group_create_time;
        }

        public String getGroup_about() {
            return group_about;
        }

        public void setGroup_about(String group_about) {
            this.group_about = group_about;
        }

        public String getGroup_type() {
            return group_type;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public String getGroup_user_limit() {
            return group_user_limit;
        }

        public void setGroup_user_limit(String group_user_limit) {
            this.group_user_limit = group_user_limit;
        }

        public String getGroup_modify_time() {
            return group_modify_time;
        }

        public void setGroup_modify_time(String group_modify_time) {
            this.group_modify_time = group_modify_time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public String getGroup_emchat_id() {
            return group_emchat_id;
        }

        public void setGroup_emchat_id(String group_emchat_id) {
            this.group_emchat_id = group_emchat_id;
        }

        public String getGroup_allowinvites() {
            return group_allowinvites;
        }

        public void setGroup_allowinvites(String group_allowinvites) {
            this.group_allowinvites = group_allowinvites;
        }

        public String getGroup_membersonly() {
            return group_membersonly;
        }

        public void setGroup_membersonly(String group_membersonly) {
            this.group_membersonly = group_membersonly;
        }

        public String getGroup_qr_code() {
            return group_qr_code;
        }

        public void setGroup_qr_code(String group_qr_code) {
            this.group_qr_code = group_qr_code;
        }

        public String getStopper() {
            return stopper;
        }

        public void setStopper(String stopper) {
            this.stopper = stopper;
        }

        public String getGroup_common() {
            return group_common;
        }

        public void setGroup_common(String group_common) {
            this.group_common = group_common;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getLow_amount() {
            return low_amount;
        }

        public void setLow_amount(String low_amount) {
            this.low_amount = low_amount;
        }

        public String getGift_title() {
            return gift_title;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
        }

        public String getGift_money() {
            return gift_money;
        }

        public void setGift_money(String gift_money) {
            this.gift_money = gift_money;
        }

        public String getGift_quantity() {
            return gift_quantity;
        }

        public void setGift_quantity(String gift_quantity) {
            this.gift_quantity = gift_quantity;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getIsopen() {
            return isopen;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }
    }
}
