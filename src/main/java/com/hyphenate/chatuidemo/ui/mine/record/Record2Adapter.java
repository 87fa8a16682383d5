package com.hyphenate.chatuidemo.ui.mine.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账记录列表 (rows as in ChangeAdapter)
 */
public class Record2Adapter extends RecyclerView.Adapter<ChangeAdapter.ViewHolder> {

    private Context mContext;
    private List<RecordBean.DataBean> lists = new ArrayList<>();

    public Record2Adapter(Context context) {
        mContext = context;
    }

    public void addAllData(List<RecordBean.DataBean> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ChangeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change, parent, false));
    }

    @Override
    public void onBindViewHolder(ChangeAdapter.ViewHolder holder, int position) {
        RecordBean.DataBean bean = lists.get(position);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_content.setVisibility(View.VISIBLE);
        holder.tv_content.setText("1".equals(bean.getType()) ? "转出" : "转入");
        holder.tv_money.setText(bean.getMoney());
        holder.tv_time.setText(bean.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
}
