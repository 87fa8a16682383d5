/*
 * Describes the transfer record response: Answer wraps a List of DataBean, each holding id, money,
 * nickname, user_logo_thumb, type and add_time as strings. Record2Adapter shows all of these
 * except id and the thumbnail.
 */
package com.hyphenate.chatuidemo.ui.mine.record;

import com.hyphenate.chatuidemo.bean.Answer;

import java.util.List;

/**
 * Transfer records (myGift type 5).
 */
public class RecordBean extends Answer<List<RecordBean.DataBean>> {

    public static class DataBean {

        private String id;
        private String money;
        private String nickname;
        /**
         * Not read by Record2Adapter.
         */
        private String user_logo_thumb;
        /**
         * Record2Adapter compares this only against "1" to pick the direction label; other values
         * are never told apart.
         */
        private String type;
        /**
         * Shown as stored, with no parsing or formatting.
         */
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

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
