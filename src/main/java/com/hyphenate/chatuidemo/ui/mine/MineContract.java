/*
 * Pairs the profile screen's view, which receives parsed user data, with the presenter that
 * fetches it.
 */
package com.hyphenate.chatuidemo.ui.mine;

import com.hyphenate.chatuidemo.base.BaseView;

public class MineContract {
    interface View extends BaseView {

        void refreshData(MineBean result);
    }

    interface Presenter{
        public void getMineData();
    }
}
