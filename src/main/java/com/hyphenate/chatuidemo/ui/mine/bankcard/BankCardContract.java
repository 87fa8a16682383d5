/*
 * Pairs the account-list view, which receives the parsed account list, with a presenter that loads
 * it.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard;

import com.hyphenate.chatuidemo.base.BaseView;

import java.util.List;

public class BankCardContract {

    interface View extends BaseView {

        void refreshData(List<BankCardBean.DataBean> dataBeans);
    }

    interface Presenter {
        void getMineData();
    }
}
