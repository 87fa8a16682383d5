/*
 * Pairs a complaint view that can close its activity with a presenter that submits a complaint.
 */
package com.hyphenate.chatuidemo.ui.complain;

import com.hyphenate.chatuidemo.base.BaseView;

public class TouSuContract {
    interface View extends BaseView{
        void finishActivity();
    }
    interface Present{
        void addComplaint(String to_user_id,String content,String photo_url);
    }
}
