/*
 * Shows a one-line chat receipt that says who took whose red packet, built from the message's
 * string attributes. The layout is inflated only when a boolean flag attribute is set, and both
 * directions use the same layout. onFindViewById binds the text view that onSetUpView fills, so it
 * must run first. The wording depends on the message direction and on whether the UserId attribute
 * equals the current EMClient user.
 */
package com.hyphenate.chatuidemo.ui.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 红包被领取 回执消息
 */

public class ChatRowRedPacketReturnAck extends EaseChatRow {

    private TextView mTvMessage;

    public ChatRowRedPacketReturnAck(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The flag defaults to false, so a message without it adds no layout.
        boolean action = message.getBooleanAttribute("action_contact_red_Return", false);
        if (action) {
            // Both branches name the same layout, so direction does not change the look.
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.em_row_red_packet_ack_message : R.layout.em_row_red_packet_ack_message, this);
        }
    }

    @Override
    protected void onFindViewById() {
        mTvMessage = findViewById(R.id.ease_tv_money_msg);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        // Every attribute falls back to an empty string when absent, and a missing name leaves a
        // gap in the sentence.
        String currentUser = EMClient.getInstance().getCurrentUser();
        String messageId = message.getStringAttribute("messageId", "");
        String fromUser = message.getStringAttribute("fromUser", "");
        String toUser = message.getStringAttribute("toUser", "");
        String senderId = message.getStringAttribute("UserId", "");
        // Example: a sent message with fromUser "A" reads 你领取了A的红包, a received one whose UserId is
        // the current user and toUser is "B" reads B领取了你的红包, and any other received one reads
        // B领取了A的红包.
        if (message.direct() == EMMessage.Direct.SEND) {
            //消息发出方：我领取了对方的红包
            mTvMessage.setText("你领取了" + fromUser + "的红包");
        } else {
            //消息接收方：对方领取了我的红包
            if (senderId.equals(currentUser)) {
                mTvMessage.setText(toUser + "领取了你的红包");
            }
            //消息接收方：他人之间领取红包
            else {
                mTvMessage.setText(toUser + "领取了" + fromUser + "的红包");
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
