/*
 * Shows friend requests in a RecyclerView, one item_new_friends row per NewFriendsBean, with
 * avatar, nickname and message. Each row reports the accept button, a long press and a plain tap
 * to one listener by position. addAllData replaces all rows and redraws.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.NewFriendsBean;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友申请列表
 */
public class NewFriends_Adapter extends RecyclerView.Adapter<NewFriends_Adapter.ViewHolder> {

    private Context mContext;
    /**
     * Package-private so NewFriends_Adapter2 can read the bean behind a row.
     */
    List<NewFriendsBean> lists = new ArrayList<>();
    /**
     * Must be set before any row is touched, because bind hands it all three row events.
     */
    private OnConsentClickListener listener;

    public NewFriends_Adapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the new rows into the adapter's own list, so later changes to the passed list do not
     * show until the next call.
     */
    public void addAllData(List<NewFriendsBean> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnConsentClickListener(OnConsentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NewFriendsBean bean = lists.get(position);
        XImage.loadImage(holder.iv_head, bean.getUser_logo_thumb());
        holder.tv_name.setText(bean.getNickname());
        holder.tv_content.setText(bean.getContent());
        // Listeners are set on each bind so a recycled holder reports its current position, which
        // is its index in lists.
        holder.btn_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConsentClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onClickLong(position);
                // Returning true consumes the long press, so the tap listener does not fire after
                // it.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public interface OnConsentClickListener {
        void onConsentClick(int position);

        void onClickLong(int position);

        void onItemClick(int position);
    }

    /**
     * Looks up the item_new_friends views once per holder. onBindViewHolder only fills them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;
        Button btn_consent;

        ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            btn_consent = view.findViewById(R.id.btn_consent);
        }
    }
}
