/*
 * Draws chat record rows, each an avatar, a nickname and message text from a ChatRecordBean. It
 * keeps the list object it is given rather than a copy, so the caller changes that list and then
 * calls a notify method for the rows to update.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.List;

/**
 * 聊天记录列表; shows the caller's list, which the caller changes and then notifies.
 */
public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's own list object; it must not be null, since getItemCount reads its size
     * directly.
     */
    private List<ChatRecordBean> lists;

    public ChatRecordAdapter(Context context, List<ChatRecordBean> lists) {
        mContext = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRecordBean bean = lists.get(position);
        XImage.loadImage(holder.iv_head, bean.getAvatarUrl());
        holder.tv_name.setText(bean.getNickName());
        holder.tv_content.setText(bean.getText());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;

        ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
}
