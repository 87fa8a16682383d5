/*
 * Defines the withdrawal screen's contract. The presenter loads payout accounts and submits an
 * amount to an account id with a payment password. The view shows the accounts and reacts to a
 * successful withdrawal.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.withdrawal;

import com.hyphenate.chatuidemo.base.BaseView;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardBean;

import java.util.List;

public class WithdrawalContract {
    interface Presenter {
        void getMineData();
        void bill_cash(String apply_money, String number_id, String user_pay_pwd);
    }

    interface View extends BaseView {
        void refreshData(List<BankCardBean.DataBean> mineBeans);
        void succeed();
    }
}
