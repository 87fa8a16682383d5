package com.hyphenate.chatuidemo.ui.mine.readbag.send;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发出的红包: a summary row (once addAllDataBean gave one), then one row per red packet.
 */
public class SendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private SendBean.DataBean dataBean;
    private List<SendBean.DataBean.GiftListBean> lists = new ArrayList<>();

    public SendAdapter(Context context) {
        mContext = context;
    }

    public void addAllDataBean(SendBean.DataBean dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    public void addAllData(List<SendBean.DataBean.GiftListBean> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    private int head() {
        return dataBean == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < head() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_charge_head, parent, false)) {
            };
        }
        return new ChangeAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_money)).setText("共发出" + dataBean.getTotal_money() + "元");
            ((TextView) view.findViewById(R.id.tv_count)).setText("共" + dataBean.getTotal_count() + "个红包");
            return;
        }
        SendBean.DataBean.GiftListBean bean = lists.get(position - head());
        ChangeAdapter.ViewHolder row = (ChangeAdapter.ViewHolder) holder;
        row.tv_name.setText(bean.getGift_title());
        row.tv_content.setVisibility(View.VISIBLE);
        row.tv_content.setText("已领取" + bean.getGet_count() + "/" + bean.getGift_quantity() + "个");
        row.tv_money.setText(bean.getGift_money());
        row.tv_time.setText(bean.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return head() + lists.size();
    }
}
