/*
 * Defines the callbacks between the transfer screen and its presenter: the presenter loads a
 * profile or sends a transfer, and reports back through refreshData and Succeed.
 */
package com.hyphenate.chatuidemo.ui.money;

import com.hyphenate.chatuidemo.base.BaseView;
import com.hyphenate.chatuidemo.base.UserInfoBean;

/**
 * 转账
 */
public class MoneyContract {
    interface View extends BaseView {
        void refreshData(UserInfoBean bean);

        void Succeed(Double data);
    }


    interface Presenter {
        void getMineData(String id);

        void setMoney(String  opposite_user_id, String   money, String  user_pay_pwd);
    }

}
