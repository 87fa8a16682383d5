/*
 * Shows a reward receipt row. When the message's reward flag is set, it inflates one layout for
 * either direction, binds a name view and writes the message's name attribute into it.
 * onFindViewById must run before onSetUpView.
 */
package com.hyphenate.chatuidemo.ui.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowRewardAck extends EaseChatRow {
    private TextView tv_name;

    public ChatRowRewardAck(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The flag defaults to false; without it no layout is inflated.
        boolean action = message.getBooleanAttribute("action_contact_reward", false);
        if (action) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.chat_row_sent_reward : R.layout.chat_row_sent_reward, this);
        }
    }

    @Override
    protected void onFindViewById() {
        tv_name = findViewById(R.id.tv_name);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        // A missing name attribute falls back to an empty string.
        String name = message.getStringAttribute("name", "");
        tv_name.setText(name);
    }

    @Override
    protected void onBubbleClick() {

    }
}
