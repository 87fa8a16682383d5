/*
 * Pairs a presenter that loads the user's saved payout accounts with a view that receives them as
 * a list.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.withdrawal;

import com.hyphenate.chatuidemo.base.BaseView;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardBean;

import java.util.List;

public class ChooseContract {
    interface Presenter {
        void getMineData();
    }

    interface View extends BaseView {
        void refreshData(List<BankCardBean.DataBean> mineBeans);
    }
}
