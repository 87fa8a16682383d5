/*
 * Runs one chat, with a single user or with a group, chosen by the chatType extra: 2 means group
 * and any other value means a one-to-one chat. onCreate binds the conversation to a
 * ChatMessageAdapter. Every send goes through sendMessage, which sets the chat type, hands the
 * message to the chat client and re-reads the adapter. Sends come from typed text, from a red
 * packet receipt, or from red packet, transfer, help or card screens via onActivityResult. Tapping
 * a row claims or opens a red packet, or opens an image gallery.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.groupdetails.ChatRecordActivity;
import com.hyphenate.chatuidemo.ui.groupdetails.GiveActivity;
import com.hyphenate.chatuidemo.ui.groupdetails.GroupDetailActivity;
import com.hyphenate.chatuidemo.ui.groupdetails.ViewPagerDemoActivity;
import com.hyphenate.chatuidemo.ui.money.MoneyActivity;
import com.hyphenate.chatuidemo.ui.redinfo.RedInfoActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天
 */
public class ChatActivity extends BaseActivity {
    private static final int REQUEST_RED = 1;
    private static final int REQUEST_MONEY = 2;
    private static final int REQUEST_GIVE = 3;
    private static final int REQUEST_CARD = 4;
    private static final int REQUEST_DETAIL = 5;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.btn_transfer)
    Button btnTransfer;
    @BindView(R.id.btn_give)
    Button btnGive;
    private int chatType;
    /**
     * Holds the peer user name in a one-to-one chat or the group id in a group chat; it serves as
     * the conversation id, the message recipient and the group lookup key.
     */
    private String userId;
    private ChatMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        chatType = getIntent().getIntExtra("chatType", 1);
        userId = getIntent().getStringExtra("userId");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        adapter = new ChatMessageAdapter(this, conversation);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(adapter.getItem(position));
            }
        });
        // Transfer is offered only in one-to-one chats and the give button only in groups, so
        // exactly one of the two is visible.
        btnTransfer.setVisibility(chatType == 2 ? View.GONE : View.VISIBLE);
        btnGive.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
        // A group that is not yet in the local group manager has no name to show, so loadGroups
        // runs once and its callback sets the title.
        if (chatType == 2 && EMClient.getInstance().groupManager().getGroup(userId) == null) {
            //刚加入的群，先从服务器加载
            DemoHelper.getInstance().loadGroups(new Runnable() {
                @Override
                public void run() {
                    // showTitle touches a view, so it is posted to the UI thread instead of
                    // running on whatever thread invoked the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTitle();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every return to this screen, so messages added while another screen was in
        // front appear when this one comes back.
        showTitle();
        adapter.refresh();
    }

    private void showTitle() {
        // In a group chat the title stays unchanged until the group is known locally, which
        // happens after loadGroups finishes.
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
            if (group != null) {
                tvTitle.setText(group.getGroupName());
            }
        } else {
            tvTitle.setText(DemoHelper.getInstance().getUserInfo(userId).getNickname());
        }
    }

    /**
     * Any message with a non-empty red_id counts as a red packet, whatever its type, and this test
     * runs before the image test. A received packet not yet marked red_claimed is claimed through
     * the server. A sent or already claimed packet just opens its details. Other non-image
     * messages do nothing.
     */
    private void onMessageClick(EMMessage message) {
        String redId = message.getStringAttribute("red_id", "");
        if (!TextUtils.isEmpty(redId)) {
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.getBooleanAttribute("red_claimed", false)) {
                claimRed(message, redId);
            } else {
                openRed(redId);
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            // Collects the local path of every image in the current list, in list order, so the
            // gallery can page through all of them.
            ArrayList<String> imgs = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                EMMessage item = adapter.getItem(i);
                if (item.getType() == EMMessage.Type.IMAGE) {
                    if (item == message) {
                        // Set before the add, so it equals the index the clicked image gets.
                        // Example: list [image A, text, image B, image C], tap C. A and B are
                        // added first, imgs.size() is 2, C lands at index 2 and the gallery opens
                        // there. Reference comparison works because the clicked message came from
                        // this same adapter list.
                        position = imgs.size();
                    }
                    imgs.add(((EMImageMessageBody) item.getBody()).getLocalUrl());
                }
            }
            Intent intent = new Intent(this, ViewPagerDemoActivity.class);
            intent.putStringArrayListExtra("imgs", imgs);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    private void openRed(String redId) {
        Intent intent = new Intent(this, RedInfoActivity.class);
        intent.putExtra("redId", redId);
        startActivity(intent);
    }

    /**
     * 领取别人发的红包，成功后发出领取回执并打开领取详情
     */
    private void claimRed(final EMMessage message, final String redId) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("gift_id", redId);
        // Only onSuccess is handled. A status other than 1 shows the server's info text and leaves
        // the message unclaimed, so tapping it again retries the claim.
        OkGoRequest.post("http://server.example//Api/GiftApi/receive_gift", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") != 1) {
                        ToastUtil.showToast(object.optString("info"));
                        return;
                    }
                    // Marks the packet claimed on the message itself, so the next tap goes to
                    // openRed instead of claiming again.
                    message.setAttribute("red_claimed", true);
                    // The receipt goes to the same peer or group, and its
                    // action_contact_red_Return flag makes ChatMessageAdapter draw it as a red
                    // packet return row. It carries the nickname the server reports, the current
                    // user's nickname, the packet's sender and the original message id.
                    EMMessage notice = EMMessage.createTxtSendMessage("[领取红包]", userId);
                    notice.setAttribute("action_contact_red_Return", true);
                    notice.setAttribute("fromUser", object.getJSONObject("data").optString("nickname"));
                    notice.setAttribute("toUser", PreferenceUtils.getString("user_nick_name"));
                    notice.setAttribute("UserId", message.getFrom());
                    notice.setAttribute("messageId", message.getMsgId());
                    sendMessage(notice);
                    openRed(redId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.img_back, R.id.btn_send, R.id.btn_red, R.id.btn_transfer, R.id.btn_give, R.id.btn_card, R.id.btn_record, R.id.btn_detail})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send:
                String text = etMessage.getText().toString();
                // Input that is only whitespace is ignored, but the untrimmed text is what gets
                // sent; for example, "  hi " goes out with its spaces.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                sendMessage(EMMessage.createTxtSendMessage(text, userId));
                etMessage.setText("");
                break;
            case R.id.btn_red:
                intent = new Intent(this, RedActivity.class);
                intent.putExtra("toChatUsername", userId);
                EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
                // The red packet screen gets the member count as a string: the group's count when
                // the group is known locally, otherwise "1", which also covers one-to-one chats.
                intent.putExtra("MemBerCount", chatType == 2 && group != null ? group.getMemberCount() + "" : "1");
                startActivityForResult(intent, REQUEST_RED);
                break;
            case R.id.btn_transfer:
                intent = new Intent(this, MoneyActivity.class);
                intent.putExtra("toChatUsername", userId);
                startActivityForResult(intent, REQUEST_MONEY);
                break;
            case R.id.btn_give:
                intent = new Intent(this, GiveActivity.class);
                intent.putExtra("toChatUsername", userId);
                startActivityForResult(intent, REQUEST_GIVE);
                break;
            case R.id.btn_card:
                startActivityForResult(new Intent(this, SendCardActivity.class), REQUEST_CARD);
                break;
            case R.id.btn_record:
                intent = new Intent(this, ChatRecordActivity.class);
                // The record screen takes different extra keys per chat type: groupId for groups
                // and user_id for one-to-one chats.
                if (chatType == 2) {
                    intent.putExtra("type", "group");
                    intent.putExtra("groupId", userId);
                } else {
                    intent.putExtra("type", "single");
                    intent.putExtra("user_id", userId);
                }
                startActivity(intent);
                break;
            case R.id.btn_detail:
                // Only the group detail screen is launched for a result, because its result code
                // can close this chat.
                if (chatType == 2) {
                    intent = new Intent(this, GroupDetailActivity.class);
                    intent.putExtra("groupId", userId);
                    startActivityForResult(intent, REQUEST_DETAIL);
                } else {
                    intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("username", userId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK test, because 30 is not RESULT_OK and would otherwise be
        // dropped by that test.
        if (requestCode == REQUEST_DETAIL && resultCode == 30) {
            //已退出或解散该群
            finish();
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        EMMessage message;
        switch (requestCode) {
            // Each case builds a text message whose body is a readable label and whose attributes
            // carry the structured data that ChatMessageAdapter and onMessageClick read back.
            case REQUEST_RED:
                String title = data.getStringExtra("redtitle");
                message = EMMessage.createTxtSendMessage("[红包] " + title, userId);
                message.setAttribute("red_id", data.getStringExtra("red_id"));
                message.setAttribute("red_title", title);
                break;
            case REQUEST_MONEY:
                String price = data.getStringExtra("price");
                // Without a price, no transfer message is built or sent.
                if (price == null) {
                    return;
                }
                message = EMMessage.createTxtSendMessage("[转账] ¥" + price, userId);
                message.setAttribute("transfer_price", price);
                break;
            case REQUEST_GIVE:
                String name = data.getStringExtra("name");
                message = EMMessage.createTxtSendMessage("[助力] " + name, userId);
                message.setAttribute("action_contact_reward", true);
                message.setAttribute("name", name);
                break;
            case REQUEST_CARD:
                String cardName = data.getStringExtra("name");
                message = EMMessage.createTxtSendMessage("[名片] " + cardName, userId);
                message.setAttribute("action_contact_mingpian", true);
                message.setAttribute("name", cardName);
                message.setAttribute("headuri", data.getStringExtra("headuri"));
                break;
            default:
                return;
        }
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        // The factory call only receives a recipient id, so the group flag is set here for group
        // chats before sending.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.refresh();
    }
}
