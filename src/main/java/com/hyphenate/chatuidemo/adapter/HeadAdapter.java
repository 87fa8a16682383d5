/*
 * Puts an optional head row above a list of rows in a RecyclerView. The head exists only while a
 * non-null head bean is held. head() returns that count, 0 or 1, and row positions are shifted by
 * it. Subclasses fill rows in bindRow and may fill the head by overriding bindHead.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chatuidemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One item_change row per entry, after a head row (headLayout) once addAllDataBean gave one.
 */
public abstract class HeadAdapter<H, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int headLayout;
    private H dataBean;
    private List<T> lists = new ArrayList<>();

    public HeadAdapter(Context context, int headLayout) {
        mContext = context;
        this.headLayout = headLayout;
    }

    public void addAllDataBean(H dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    public void addAllData(List<T> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    private int head() {
        return dataBean == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the head and 0 is a row.
        return position < head() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(headLayout, parent, false)) {
            };
        }
        return new ChangeAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindHead(holder.itemView, dataBean);
            return;
        }
        // Example: with a head and three rows, getItemCount is 4, and position 2 binds
        // lists.get(1).
        bindRow((ChangeAdapter.ViewHolder) holder, lists.get(position - head()));
    }

    @Override
    public int getItemCount() {
        return head() + lists.size();
    }

    /**
     * Empty by default, so the head layout is inflated but left as it is unless a subclass fills
     * it.
     */
    protected void bindHead(View view, H dataBean) {
    }

    protected abstract void bindRow(ChangeAdapter.ViewHolder row, T bean);
}
