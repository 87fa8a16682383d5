package com.hyphenate.chatuidemo.ui.found.group;

import com.hyphenate.chatuidemo.bean.Answer;
import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupBean;

import java.util.List;

/**
 * Group list (people_list); the rows are the same as RedGroupBean's.
 */
public class GroupBean extends Answer<List<RedGroupBean.DataBean>> {
}
