/*
 * Declares the member-list contract: a view refreshed with a parsed page and a presenter that
 * loads a page by number.
 */
package com.hyphenate.chatuidemo.ui.found.group;

import com.hyphenate.chatuidemo.base.BaseView;

public class GroupContract {
    interface View extends BaseView{
        void refreshData(GroupBean bean);
    }
    interface Presenter{
        void getMineData(int p);
    }
}
