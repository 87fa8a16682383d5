/*
 * Describes the preset recharge list: Answer wraps a List of DataBean, each with an id, a money
 * string and a title.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.recharge;

import com.hyphenate.chatuidemo.bean.Answer;

import java.util.List;

/**
 * Recharge amounts on offer.
 */
public class RechargeBean extends Answer<List<RechargeBean.DataBean>> {

    public static class DataBean {

        private String id;
        /**
         * RechargeActivity uses money as both the radio label and the text copied into the price
         * field; id and title are not read there.
         */
        private String money;
        private String title;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
