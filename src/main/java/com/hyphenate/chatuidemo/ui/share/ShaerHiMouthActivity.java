/*
 * Lets the user pick a recent chat to share into, either for content handed in by another app or
 * for a caller waiting on a result. onCreate sends users who are not logged in to LoginActivity
 * (request 20) and fills the list from loadConversationList. A tapped row opens a confirmation
 * dialog naming the chat. Confirming either sends the text/plain "path" extra as an image message
 * to that chat and then offers to leave or to open MainActivity, or, when there is no such extra,
 * returns the chat's id as a result with code 20. The back button returns code 30.
 */
package com.hyphenate.chatuidemo.ui.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShaerHiMouthActivity extends BaseActivity {
    ShareAdapter adapter;
    String path;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Chat picked by the last tap; it is kept in fields so the dialog's listener can read it, and
     * each new tap overwrites it.
     */
    private EMConversation conversation;
    private String username;
    /**
     * Backing list of the adapter; onActivityResult appends to it rather than replacing it.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    //接受其他应用的图片视频
    private String action;
    private String type;
    /**
     * File path to send. It is set only when the incoming intent's type is exactly text/plain, and
     * whether it is null picks between sending a message and returning a result.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaer_hi_mouth);
        final Intent intent = getIntent();
        action = intent.getAction();
        type = intent.getType();
        boolean islogin = PreferenceUtils.getBoolean("islogin", false);
        // The activity is not finished here. The list still loads with whatever conversations
        // exist, and onActivityResult adds conversations again after a successful login.
        if (!islogin) {
            ToastUtil.showToast("你还没有登录，请去登陆");
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.putExtra("type","three");
            startActivityForResult(intent1,20);
        }

        // data and path both come from the "path" extra; only data depends on the intent type.
        if (!TextUtils.isEmpty(type) && type.equals("text/plain")) {
            data = intent.getStringExtra("path");
        }
        ButterKnife.bind(this);
        tvTitle.setText("最近联系人");
        path = getIntent().getStringExtra("path");
        conversationList.addAll(loadConversationList());
        adapter = new ShareAdapter(conversationList, this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                conversation = conversationList.get(position);
                username = conversation.conversationId();
                String name;
                // Group chats show the group name when the group is known locally and otherwise
                // the raw id; every other type shows the contact's nickname.
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    // it's group chat
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                    if (group != null)
                        name = group.getGroupName();
                    else
                        name = username;
                } else {
                    EaseUser easeUser = DemoHelper.getInstance().getUserInfo(username);
                    name = easeUser.getNickname();
                }
                //确认弹框
                new AlertDialog.Builder(ShaerHiMouthActivity.this)
                        .setTitle("发送给").setMessage(name).
                        setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (data != null) {
                                    EMMessage message = EMMessage.createImageSendMessage(data, false, username);
                                    // Sets the message's chat type from the conversation type for
                                    // group and chat-room conversations; any other conversation
                                    // keeps the message's own type.
                                    if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                                        message.setChatType(EMMessage.ChatType.GroupChat);
                                    } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                        message.setChatType(EMMessage.ChatType.ChatRoom);
                                    }
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    // After sending, "返回" just closes this screen, while "留在口嗨"
                                    // first opens MainActivity and then closes this screen.
                                    new AlertDialog.Builder(ShaerHiMouthActivity.this).setTitle("分享成功")
                                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ShaerHiMouthActivity.this.finish();
                                                }
                                            })
                                            .setNegativeButton("留在口嗨", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent1 = new Intent(ShaerHiMouthActivity.this, MainActivity.class);
                                                    startActivity(intent1);
                                                    ShaerHiMouthActivity.this.finish();
                                                }
                                            }).show();
                                } else {
                                    // Result for the caller: the chosen id under "username", plus
                                    // "chattype" 2 only for group chats. Chat rooms and single
                                    // chats carry no chattype.
                                    Intent intent = new Intent();
                                    intent.putExtra("username", username);
                                    if (conversation.getType() == EMConversation.EMConversationType.GroupChat)
                                        intent.putExtra("chattype", 2);
                                    setResult(20, intent);
                                    ShaerHiMouthActivity.this.finish();
                                }

                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 matches the login request made in onCreate; a cancelled login leaves the list
        // unchanged.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            conversationList.addAll(loadConversationList());
            adapter = new ShareAdapter(conversationList, this);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Collects every conversation that has at least one loaded message, in the map's iteration
     * order. The last-message time paired with each one is stored but not used to order the
     * result.
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iterating while holding the map's monitor keeps code that locks the same map from
        // changing it mid-loop. The size filter means getLastMessage is only called when a message
        // exists.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // Back returns result code 30 with no extras, unlike the 20 sent after a pick.
        Intent intent = new Intent();
        setResult(30,intent);
        finish();
    }
}
