package com.hyphenate.chatuidemo.ui.redinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.bean.RedInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情: the red packet (once addAllDataBean gave it), then one row per claim.
 */
public class RedinfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RedInfoBean.DataBean dataBean;
    private List<RedInfoBean.DataBean.ChildBean> lists = new ArrayList<>();

    public RedinfoAdapter(Context context) {
        mContext = context;
    }

    public void addAllDataBean(RedInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    public void addAllData(List<RedInfoBean.DataBean.ChildBean> datas) {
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
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_redinfo_head, parent, false)) {
            };
        }
        return new ChangeAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_name)).setText(dataBean.getUser_nick_name() + "的红包");
            ((TextView) view.findViewById(R.id.tv_title)).setText(dataBean.getGift_title());
            ((TextView) view.findViewById(R.id.tv_count)).setText("已领取" + dataBean.getYes_get_gift() + "/" + dataBean.getGift_quantity() + "个");
            ((TextView) view.findViewById(R.id.tv_money)).setText("剩余" + dataBean.getLeft_money() + "元");
            return;
        }
        RedInfoBean.DataBean.ChildBean bean = lists.get(position - head());
        ChangeAdapter.ViewHolder row = (ChangeAdapter.ViewHolder) holder;
        row.tv_name.setText(bean.getUser_nick_name());
        row.tv_money.setText(bean.getGift_money());
        row.tv_time.setText(bean.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return head() + lists.size();
    }
}
