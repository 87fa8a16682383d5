package com.hyphenate.chatuidemo.ui.found.group;

import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupBean;

import java.util.List;

/**
 * Group list (people_list); the rows are the same as RedGroupBean's.
 */
public class GroupBean {

    private int status;
    private String info;
    private List<RedGroupBean.DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<RedGroupBean.DataBean> getData() {
        return data;
    }

    public void setData(List<RedGroupBean.DataBean> data) {
        this.data = data;
    }
}
