/*
 * Pairs the record view's refreshData callback with the presenter's paged, year-filtered load.
 */
package com.hyphenate.chatuidemo.ui.mine.record;

import com.hyphenate.chatuidemo.base.BaseView;

public class RecordContract {
    interface View extends BaseView {
        void refreshData(RecordBean beans);

    }

    interface Presenter {
        void getMineData(int p, String year);
    }
}
