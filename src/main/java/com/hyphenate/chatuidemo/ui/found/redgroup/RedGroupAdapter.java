/*
 * Adapter for group rows. addAllData replaces its own copy of the rows and sets the list type.
 * Each bound row shows logo, name and member count, plus a minimum balance when the type is "2".
 * Tapping a row opens AddGroupActivity with the row's group type and chat group id as the "type"
 * and "id" extras.
 */
package com.hyphenate.chatuidemo.ui.found.redgroup;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupActivity;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表 ("1" common, "2" red packet groups); a row opens the join screen of its group's type.
 */
public class RedGroupAdapter extends RecyclerView.Adapter<RedGroupAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Its own list, filled by copying, so later changes to the caller's list do not alter what is
     * shown until the next addAllData.
     */
    private List<RedGroupBean.DataBean> lists = new ArrayList<>();
    private String type = "";

    public RedGroupAdapter(Context context) {
        mContext = context;
    }

    public void addAllData(List<RedGroupBean.DataBean> datas, String type) {
        // Clearing first makes each call a full replace rather than an append.
        lists.clear();
        lists.addAll(datas);
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_red_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RedGroupBean.DataBean bean = lists.get(position);
        XImage.loadImage(holder.iv_head, bean.getGroup_logo());
        holder.tv_name.setText(bean.getGroup_name());
        holder.tv_count.setText(bean.getMember_count() + "人");
        // For any type other than "2" the text is set to empty explicitly, so a recycled row never
        // keeps a balance from an earlier bind.
        holder.tv_low.setText("2".equals(type) ? "最低余额" + bean.getLow_amount() : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddGroupActivity.class);
                intent.putExtra("type", bean.getGroup_type());
                intent.putExtra("id", bean.getGroup_emchat_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_count;
        TextView tv_low;

        ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_low = view.findViewById(R.id.tv_low);
        }
    }
}
