/*
 * Feeds the chat list with a snapshot of a conversation's messages, taken on each refresh.
 * getItemViewType sorts each message by boolean attributes, checked in this order: card, red
 * packet receipt, help; everything else is a plain row. getView builds the three special kinds as
 * separate row views and fills plain rows from item_chat_message.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.chatrow.ChatRowMingpianAck;
import com.hyphenate.chatuidemo.ui.chatrow.ChatRowRedPacketReturnAck;
import com.hyphenate.chatuidemo.ui.chatrow.ChatRowRewardAck;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {
    private static final int TYPE_MINGPIAN = 0;
    private static final int TYPE_RED_RETURN = 1;
    private static final int TYPE_REWARD = 2;
    private static final int TYPE_PLAIN = 3;

    private Context context;
    private EMConversation conversation;
    /**
     * Stays empty until the first refresh; ChatActivity calls refresh from onResume.
     */
    private List<EMMessage> messages = new ArrayList<>();

    public ChatMessageAdapter(Context context, EMConversation conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    public void refresh() {
        // Copies the conversation's list, so later conversation changes don't alter what the
        // ListView sees until the next refresh and notify.
        messages = new ArrayList<>(conversation.getAllMessages());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, which run from 0 to 3, because ListView
        // requires every view type to be below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (message.getBooleanAttribute("action_contact_mingpian", false)) {
            return TYPE_MINGPIAN;
        } else if (message.getBooleanAttribute("action_contact_red_Return", false)) {
            return TYPE_RED_RETURN;
        } else if (message.getBooleanAttribute("action_contact_reward", false)) {
            return TYPE_REWARD;
        }
        return TYPE_PLAIN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        // Special rows are new views on every call and ignore convertView. ListView recycles by
        // view type, so a convertView reaching the plain path came from a plain row.
        switch (getItemViewType(position)) {
            case TYPE_MINGPIAN:
                return new ChatRowMingpianAck(context, message, position, this);
            case TYPE_RED_RETURN:
                return new ChatRowRedPacketReturnAck(context, message, position, this);
            case TYPE_REWARD:
                return new ChatRowRewardAck(context, message, position, this);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        }
        TextView tvNickname = convertView.findViewById(R.id.tv_nickname);
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        ImageView ivImage = convertView.findViewById(R.id.iv_image);
        ((LinearLayout) convertView).setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        tvNickname.setText(DemoHelper.getInstance().getUserInfo(message.getFrom()).getNickname());
        String redId = message.getStringAttribute("red_id", "");
        String price = message.getStringAttribute("transfer_price", "");
        boolean image = message.getType() == EMMessage.Type.IMAGE;
        tvContent.setVisibility(image ? View.GONE : View.VISIBLE);
        ivImage.setVisibility(image ? View.VISIBLE : View.GONE);
        // Content is chosen in this order: image, then red packet title, then transfer amount,
        // then text body, so a red packet or transfer shows its label rather than its raw text.
        // The final cast expects every remaining message to have a text body.
        if (image) {
            Glide.with(context).load(((EMImageMessageBody) message.getBody()).getLocalUrl()).into(ivImage);
        } else if (!redId.isEmpty()) {
            tvContent.setText("[红包] " + message.getStringAttribute("red_title", ""));
        } else if (!price.isEmpty()) {
            tvContent.setText("[转账] ¥" + price);
        } else {
            tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        return convertView;
    }
}
