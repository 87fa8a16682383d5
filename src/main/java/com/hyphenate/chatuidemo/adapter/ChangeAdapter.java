/*
 * Shows balance change records in item_change rows, built on HeadAdapter with 0 as the head
 * layout. bindRow puts each record's remark, amount and time text into the row.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.ChangeBean;

/**
 * 零钱明细列表
 */
public class ChangeAdapter extends HeadAdapter<Object, ChangeBean.DataBean> {

    public ChangeAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected void bindRow(ViewHolder row, ChangeBean.DataBean bean) {
        row.tv_name.setText(bean.getRemark());
        row.tv_money.setText(bean.getMoney());
        row.tv_time.setText(bean.getAdd_time());
    }

    /**
     * HeadAdapter creates this holder for every non-head row. tv_content is looked up but bindRow
     * does not fill it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_money;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
        }
    }
}
