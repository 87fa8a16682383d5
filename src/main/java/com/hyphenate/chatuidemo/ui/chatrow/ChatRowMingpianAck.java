/*
 * Shows a contact-card message in the chat: when the message carries a boolean card flag, it
 * inflates a layout for a received or a sent card, then fills a name and an avatar from the
 * message's string attributes. onFindViewById must run before onSetUpView, because onSetUpView
 * writes to the views that onFindViewById binds.
 */
package com.hyphenate.chatuidemo.ui.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowMingpianAck extends EaseChatRow {
    private TextView tv_name;
    private ImageView iv_head;

    public ChatRowMingpianAck(Context context, EMMessage message, final int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The flag defaults to false when the attribute is absent, and in that case no layout is
        // added to this row.
        boolean action = message.getBooleanAttribute("action_contact_mingpian", false);
        if (action) {
            // Received messages get the charge card layout and sent messages get the sent card
            // layout.
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.chat_row_charge_mingpian : R.layout.chat_row_sent_mingpian, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        String name = message.getStringAttribute("name", "");
        // A missing name attribute falls back to an empty string, so the name view shows nothing.
        tv_name.setText(name + "");
        String headurl = message.getStringAttribute("headuri", "");
        // Glide shows the default avatar until the image from the URL attribute loads.
        Glide.with(context)
                .load(headurl + "")
                .placeholder(R.drawable.defaultavatar)
                .into(iv_head);
    }

    @Override
    protected void onBubbleClick() {

    }
}
