/*
 * Same edit screen as GroupNmaeActivity, titled for the group notice.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

/**
 * 修改群公告
 */
public class GroupNoticeActivity extends GroupNmaeActivity {
    public GroupNoticeActivity() {
        title = "群公告";
    }
}
