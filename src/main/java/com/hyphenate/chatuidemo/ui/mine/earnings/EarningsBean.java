/*
 * Describes the earnings response: Answer wraps a List of DataBean, each holding id, money,
 * nickname, group_name and add_time as strings. EarningsAdapter shows these as name, content,
 * money and time.
 */
package com.hyphenate.chatuidemo.ui.mine.earnings;

import com.hyphenate.chatuidemo.bean.Answer;

import java.util.List;

/**
 * Earnings records (myGift type 6).
 */
public class EarningsBean extends Answer<List<EarningsBean.DataBean>> {

    public static class DataBean {

        /**
         * id is not read by EarningsAdapter.
         */
        private String id;
        /**
         * Shown as text without parsing, so money and add_time appear exactly as stored, with no
         * formatting or arithmetic.
         */
        private String money;
        private String nickname;
        private String group_name;
        private String add_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
