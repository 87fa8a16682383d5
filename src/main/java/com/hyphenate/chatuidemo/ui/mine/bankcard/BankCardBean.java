/*
 * Describes the payout account list response: Answer is parameterized with a List of DataBean, one
 * per account, each holding id, name, account and account_type as strings.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard;

import com.hyphenate.chatuidemo.bean.Answer;

import java.util.List;

/**
 * Payout accounts of the user.
 */
public class BankCardBean extends Answer<List<BankCardBean.DataBean>> {

    public static class DataBean {

        private String id;
        private String name;
        private String account;
        /**
         * ChooseActivity passes this string back unchanged in its "account_type" extra.
         */
        private String account_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }
    }
}
