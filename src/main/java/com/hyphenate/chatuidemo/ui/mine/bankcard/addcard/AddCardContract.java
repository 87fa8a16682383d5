/*
 * Pairs the add-account view, which is told with no arguments when a save succeeds, with a
 * presenter that submits the account, name and type.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard.addcard;

import com.hyphenate.chatuidemo.base.BaseView;

public class AddCardContract {

    interface View extends BaseView {

        void refreshData();
    }

    interface Presenter {
        void getMineData(String account, String name, String type);
    }
}
