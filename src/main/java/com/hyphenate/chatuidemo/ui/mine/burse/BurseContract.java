/*
 * Pairs the wallet view, which receives the balance as a string, with a presenter that loads it.
 */
package com.hyphenate.chatuidemo.ui.mine.burse;

import com.hyphenate.chatuidemo.base.BaseView;

public class BurseContract {

    interface View extends BaseView {

        void refreshData(String data);
    }

    interface Presenter {
        void getMineData();
    }
}
