/*
 * List adapter for recent conversations in Android's two-line item. For each row, the first line
 * is a display name chosen by conversation type, and the second is the easeui digest of the
 * conversation's last message. The list passed to the constructor is kept as given, so rows follow
 * whatever that list holds when the views are next built.
 */
package com.hyphenate.chatuidemo.ui.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

/**
 * 最近联系人: each conversation's name and last message.
 */
public class ShareAdapter extends BaseAdapter {

    private List<EMConversation> lists;
    private Context mContext;

    public ShareAdapter(List<EMConversation> lists, Context context) {
        this.lists = lists;
        mContext = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a place in the list, not to a
        // conversation.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is; both text lines are overwritten below, so no text
        // from an earlier row remains.
        if (view == null)
            view = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        EMConversation conversation = lists.get(position);
        String id = conversation.conversationId();
        String name;
        // Group chats take the group name from the group manager and fall back to the raw
        // conversation id when the group is not known locally. Single chats take the nickname
        // DemoHelper returns for the id.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            name = group != null ? group.getGroupName() : id;
        } else {
            name = DemoHelper.getInstance().getUserInfo(id).getNickname();
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), mContext));
        return view;
    }
}
