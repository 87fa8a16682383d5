/*
 * Pairs the join-group presenter, which fetches group info and sends the join request, with the
 * view callbacks it reports to.
 */
package com.hyphenate.chatuidemo.ui.addgroup;

import com.hyphenate.chatuidemo.base.BaseView;

public class AddGroupContract {
    interface Presenter {
        void getMineData(String id);

        void applyGroup(String id, String paypwd);//加群子
    }

    interface View extends BaseView {
        void refreshData(AddGroupBean beans);

        void applyGroupSucceed(String data);

        void applyGroupFail();

    }
}
