/*
 * Lists the user's conversations that have messages, newest first, and opens ChatActivity on a
 * tap. refresh rebuilds the list from the chat client on every resume, and again after a group
 * reload triggered by an EventBus message. The fragment registers with EventBus in init and
 * unregisters in onDestroyView.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.ui.share.ShareAdapter;
import com.hyphenate.chatuidemo.utils.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表，最新的在前
 */
public class ConversationListFragment extends BaseFragment {
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;
    /**
     * Shared by refresh and the click listener, so a tapped position indexes the list most
     * recently handed to the adapter.
     */
    List<EMConversation> conversationList = new ArrayList<>();

    @Override
    protected int getContentResid() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationList.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Encodes the type the way ChatActivity expects: 2 for a group, 1 otherwise.
                intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
                intent.putExtra("userId", conversation.conversationId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        conversationList.clear();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Locks the map while iterating, so code that also synchronizes on it cannot change it
        // mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are left out, which also ensures the comparator below always
                // has a last message to read.
                if (conversation.getAllMessages().size() != 0) {
                    conversationList.add(conversation);
                }
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // The arguments are swapped to sort by descending time: with last messages at 100
                // and 200, the one at 200 comes first.
                return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
            }
        });
        mListView.setAdapter(new ShareAdapter(conversationList, getActivity()));
        // The empty-state layout shows only when no conversation has any messages.
        layout_no_datas.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only this exact message text triggers a reload. Groups are fetched first, then refresh
        // is posted to the UI thread through the list view.
        if (messageEvent.getMessage().equals("刷新群聊")) {
            DemoHelper.getInstance().loadGroups(new Runnable() {
                @Override
                public void run() {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.tv_groups)
    public void onViewClicked(View view) {
        startActivity(new Intent(getActivity(), GroupsActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
