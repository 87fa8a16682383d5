package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.ChangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 零钱明细列表
 */
public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.ViewHolder> {

    private Context mContext;
    private List<ChangeBean.DataBean> lists = new ArrayList<>();

    public ChangeAdapter(Context context) {
        mContext = context;
    }

    public void addAllData(List<ChangeBean.DataBean> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChangeBean.DataBean bean = lists.get(position);
        holder.tv_name.setText(bean.getRemark());
        holder.tv_money.setText(bean.getMoney());
        holder.tv_time.setText(bean.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_money;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
