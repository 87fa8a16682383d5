/*
 * Describes the received red packet response: Answer wraps one DataBean, which inherits
 * total_money, total_count and gift_list from GiftTotal with GiftBean as the row type. Each
 * GiftBean is one received packet, with every value held as a string. ChargeAdapter reads only the
 * totals, nickname, gift_money and add_time.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.fargment;

import com.hyphenate.chatuidemo.bean.Answer;
import com.hyphenate.chatuidemo.ui.mine.readbag.GiftTotal;

/**
 * Received red packets (myGift type 1): a summary and the rows.
 */
public class ChargeBean extends Answer<ChargeBean.DataBean> {

    /**
     * Adds no fields of its own; binding GiftTotal's parameter to GiftBean is what gives
     * getGift_list its element type.
     */
    public static class DataBean extends GiftTotal<DataBean.GiftBean> {

        /**
         * Static nested inside DataBean, so instances need no enclosing object; its full name is
         * ChargeBean.DataBean.GiftBean.
         */
        public static class GiftBean {

            private String id;
            /**
             * gift_id is stored apart from id; neither is read by ChargeAdapter.
             */
            private String gift_id;
            private String nickname;
            /**
             * The thumbnail is stored but not shown by ChargeAdapter.
             */
            private String user_logo_thumb;
            private String gift_money;
            /**
             * gift_type is kept as an uninterpreted string; nothing in this class compares or maps
             * it.
             */
            private String gift_type;
            private String add_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGift_id() {
                return gift_id;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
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

            public String getGift_money() {
                return gift_money;
            }

            public void setGift_money(String gift_money) {
                this.gift_money = gift_money;
            }

            public String getGift_type() {
                return gift_type;
            }

            public void setGift_type(String gift_type) {
                this.gift_type = gift_type;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }
        }
    }
}
