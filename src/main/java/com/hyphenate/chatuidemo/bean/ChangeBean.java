/*
 * Parses an answer whose data is a list of change records. Each record's fields stay strings, and
 * ChangeAdapter shows them unformatted.
 */
package com.hyphenate.chatuidemo.bean;

import java.util.List;

/**
 * Balance change records (getAccountDetails).
 */
public class ChangeBean extends Answer<List<ChangeBean.DataBean>> {

    /**
     * One record. Its remark, amount and time fill a row's name, money and time text, and
     * ChangeAdapter does not read id.
     */
    public static class DataBean {

        private String id;
        private String money;
        private String remark;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
