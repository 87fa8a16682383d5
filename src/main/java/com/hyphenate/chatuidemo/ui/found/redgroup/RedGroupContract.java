/*
 * Declares the group-list contract: a view that receives a parsed page, and a presenter that loads
 * a page by number and group type.
 */
package com.hyphenate.chatuidemo.ui.found.redgroup;

import com.hyphenate.chatuidemo.base.BaseView;

public class RedGroupContract {
    interface View extends BaseView {
        void refreshData(RedGroupBean beans);
    }

    interface Presenter {
        void getMineData(int p, String type);
    }
}
