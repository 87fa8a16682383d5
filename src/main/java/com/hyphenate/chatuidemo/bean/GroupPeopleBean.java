/*
 * Member list answer. Each member has PersonBean's id, chat name, nickname and avatar thumbnail,
 * plus a family field.
 */
package com.hyphenate.chatuidemo.bean;

import java.util.List;

/**
 * Group member list (getGroupMemberList).
 */
public class GroupPeopleBean extends Answer<List<GroupPeopleBean.DataBean>> {

    public static class DataBean extends PersonBean {

        private String family;

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }
    }
}
