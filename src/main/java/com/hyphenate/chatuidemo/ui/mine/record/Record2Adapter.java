/*
 * Shows transfer records through HeadAdapter, passing 0 as the header layout and Object as the
 * header type. bindRow fills the shared row with nickname, a direction label, money and time.
 */
package com.hyphenate.chatuidemo.ui.mine.record;

import android.content.Context;
import android.view.View;

import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.adapter.HeadAdapter;

/**
 * 转账记录列表 (rows as in ChangeAdapter)
 */
public class Record2Adapter extends HeadAdapter<Object, RecordBean.DataBean> {

    public Record2Adapter(Context context) {
        super(context, 0);
    }

    @Override
    protected void bindRow(ChangeAdapter.ViewHolder row, RecordBean.DataBean bean) {
        row.tv_name.setText(bean.getNickname());
        row.tv_content.setVisibility(View.VISIBLE);
        // Only the exact string "1" shows 转出; any other type, including null, shows 转入.
        row.tv_content.setText("1".equals(bean.getType()) ? "转出" : "转入");
        row.tv_money.setText(bean.getMoney());
        row.tv_time.setText(bean.getAdd_time());
    }
}
