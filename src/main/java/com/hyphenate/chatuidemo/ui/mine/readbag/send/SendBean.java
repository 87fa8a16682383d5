/*
 * Describes the sent red packet response: Answer wraps one DataBean, which inherits the totals and
 * gift_list from GiftTotal with GiftListBean as the row type. Each GiftListBean is one sent
 * packet, with every value held as a string. SendAdapter reads the totals, gift_title, get_count,
 * gift_quantity, gift_money and add_time.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.send;

import com.hyphenate.chatuidemo.bean.Answer;
import com.hyphenate.chatuidemo.ui.mine.readbag.GiftTotal;

/**
 * Sent red packets (myGift type 2): a summary and the rows.
 */
public class SendBean extends Answer<SendBean.DataBean> {

    /**
     * Adds no fields of its own; binding GiftTotal's parameter to GiftListBean gives getGift_list
     * its element type.
     */
    public static class DataBean extends GiftTotal<DataBean.GiftListBean> {

        /**
         * Static nested inside DataBean, so it can be created without an enclosing instance; it
         * describes a sent packet, not a received one.
         */
        public static class GiftListBean {

            private String id;
            private String gift_title;
            private String gift_money;
            /**
             * Quantity and claimed count are strings, so callers must parse them before comparing;
             * SendAdapter only joins them into text.
             */
            private String gift_quantity;
            private String get_count;
            /**
             * gift_type is stored but not read by SendAdapter or interpreted here.
             */
            private String gift_type;
            private String add_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getGet_count() {
                return get_count;
            }

            public void setGet_count(String get_count) {
                this.get_count = get_count;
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
