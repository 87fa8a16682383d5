/*
 * Pairs the earnings presenter, which fetches a page for an optional year, with the view that
 * receives the parsed result.
 */
package com.hyphenate.chatuidemo.ui.mine.earnings;

import com.hyphenate.chatuidemo.base.BaseView;

public class EarningsContract {
    interface Presenter{
        void getMineData(int p, String years);
    }

    interface View extends BaseView {
        void refreshData(EarningsBean beans);

    }
}
