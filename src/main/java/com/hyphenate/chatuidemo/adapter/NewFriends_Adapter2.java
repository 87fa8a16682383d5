/*
 * Shows group join requests using the parent's rows, with the message line replaced by the group
 * being joined. Its own listener type has no item-tap method. setOnConsentClickListener wraps it
 * in the parent's listener with an empty onItemClick, so plain taps do nothing.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;

/**
 * 入群申请列表: rows as in NewFriends_Adapter, the second line naming the group.
 */
public class NewFriends_Adapter2 extends NewFriends_Adapter {

    public NewFriends_Adapter2(Context context) {
        super(context);
    }

    public void setOnConsentClickListener(final OnConsentClickListener listener) {
        super.setOnConsentClickListener(new NewFriends_Adapter.OnConsentClickListener() {
            @Override
            public void onConsentClick(int position) {
                listener.onConsentClick(position);
            }

            @Override
            public void onClickLong(int position) {
                listener.onClickLong(position);
            }

            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A missing group name prints as "申请加入 null" through Java string concatenation.
        holder.tv_content.setText("申请加入 " + lists.get(position).getGroup_name());
    }

    public interface OnConsentClickListener {
        void onConsentClick(int position);

        void onClickLong(int position);
    }
}
