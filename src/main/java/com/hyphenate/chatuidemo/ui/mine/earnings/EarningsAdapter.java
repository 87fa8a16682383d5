/*
 * Shows earnings records through HeadAdapter, passing 0 as the header layout and Object as the
 * header type. It overrides only bindRow, which fills the shared ChangeAdapter row from one
 * DataBean.
 */
package com.hyphenate.chatuidemo.ui.mine.earnings;

import android.content.Context;
import android.view.View;

import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.adapter.HeadAdapter;

/**
 * 收益列表 (rows as in ChangeAdapter)
 */
public class EarningsAdapter extends HeadAdapter<Object, EarningsBean.DataBean> {

    public EarningsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected void bindRow(ChangeAdapter.ViewHolder row, EarningsBean.DataBean bean) {
        row.tv_name.setText(bean.getNickname());
        // Made visible on each bind because it carries the group name in this list.
        row.tv_content.setVisibility(View.VISIBLE);
        row.tv_content.setText(bean.getGroup_name());
        row.tv_money.setText(bean.getMoney());
        row.tv_time.setText(bean.getAdd_time());
    }
}
