/*
 * Searches the locally held text messages of one chat, either a one-to-one conversation or a
 * group, for the typed query and lists each hit with its sender's profile. The intent's "type"
 * extra picks the mode and decides whether user_id or groupId/group is set; each later branch
 * reads that extra again. A search walks the conversation's messages and, for each text digest
 * that contains the query, asks the server for the sender's nickname and avatar. Rows are appended
 * in the order those replies arrive. Emptying the field turns the search button into a close
 * button and clears the results.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.UserInfoBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.FastClickUtil;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordActivity extends BaseActivity {
    @BindView(R.id.add_list_friends)
    EditText addListFriends;
    @BindView(R.id.search)
    Button search;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    @BindView(R.id.title)
    LinearLayout title;
    String groupId;
    /**
     * Set only in group mode; it stays null in one-to-one mode.
     */
    private EMGroup group;
    ChatRecordAdapter adapter;
    /**
     * Backing list shared with the adapter. Each search clears it, and the profile callbacks fill
     * it.
     */
    List<ChatRecordBean> list;
    EMConversation conversation;
    List<EMMessage> messages;
    /**
     * Set only in one-to-one mode, from the "user_id" extra.
     */
    String user_id;
    @BindView(R.id.tv_allimg)
    TextView tv_allimg;
    @BindView(R.id.layout_img)
    LinearLayout layout_img;
    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;
    private EaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatrecord);
        ButterKnife.bind(this);
        // The "type" extra must be present: "single" selects one-to-one mode and any other value
        // selects group mode.
        if (getIntent().getStringExtra("type").equals("single")) {
            user_id = getIntent().getStringExtra("user_id");
            user = EaseUserUtils.getUserInfo(user_id);
        } else {
            groupId = getIntent().getStringExtra("groupId");
            group = EMClient.getInstance().groupManager().getGroup(groupId);
            // The group must be known locally; otherwise the activity closes before any view
            // setup. Group-mode searches depend on group being non-null.
            if (group == null) {
                finish();
                return;
            }

        }
        list = new ArrayList<>();
        adapter = new ChatRecordAdapter(this, list);
        // Pull-down refresh and push-up loading are both disabled, so results change only through
        // a search.
        mpullLoadMoreRecyclerView.setPullRefreshEnable(false);
        mpullLoadMoreRecyclerView.setRefreshing(false);
        mpullLoadMoreRecyclerView.setPushRefreshEnable(false);
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setLinearLayout();
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        // The picture-record shortcut shows until the first result row arrives.
        layout_img.setVisibility(View.VISIBLE);
        addListFriends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text resets the screen: the button becomes 取消 (close), the shortcut
                // reappears and the old results are removed.
                if (TextUtils.isEmpty(s.toString())) {
                    search.setText("取消");
                    layout_img.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();

                } else {
                    search.setText("搜索");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initEdit();
    }


    /**
     * The picture shortcut opens PictureRecordActivity with the same mode and id. The search
     * button either closes the screen or runs the search, unless FastClickUtil reports a rapid
     * repeat click.
     */
    @OnClick({R.id.search, R.id.tv_allimg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_allimg:
                Intent intent = new Intent(this, PictureRecordActivity.class);
                if(getIntent().getStringExtra("type").equals("single")){
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("type","single");
                }else{
                    intent.putExtra("groupId",groupId);
                    intent.putExtra("type","group");
                }

                startActivity(intent);
                break;
            case R.id.search:
                // The button label again serves as state; the text watcher sets 取消 whenever the
                // field is emptied.
                if (search.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (!FastClickUtil.isFastDoubleClick()) {
                        getDataFromLocal();
                    }

                }

                break;

        }
    }

    /**
     * Fetches the sender's profile and appends one row: nickname, avatar URL built from the base
     * address plus the thumbnail path, an empty third field, and the matched digest. Statuses
     * other than 1, errors and bodies that are not JSON add no row.
     */
    public void getUserInfoFromServer(final String ticker, final String username) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("user_emchat_name", username);
        OkGoRequest.post("http://service.example//Api/UserApi/getInfo", ChatRecordActivity.this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    int status = object.optInt("status");
                    if (status == 1) {
                        UserInfoBean userInfoBean = JSON.parseObject(s, UserInfoBean.class);
                        String NickName = userInfoBean.getData().getNickname();
                        String avatar = userInfoBean.getData().getUser_logo_thumb();
                        list.add(new ChatRecordBean(NickName, "http://service.example/" + avatar, "", ticker));
                        adapter.notifyDataSetChanged();
                        // Any added row hides the picture shortcut.
                        layout_img.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }


        });
    }

    /**
     * Rebuilds the results from the current conversation's messages. Example: with query "hi",
     * text digests "hi there" and "oh" give one match and one profile request. Zero matches show
     * the 暂无记录 toast at once, while rows for matches appear later as replies return.
     */
    public void getDataFromLocal() {

        int matchCount = 0;
        list.clear();
        if (getIntent().getStringExtra("type").equals("single")) {
            conversation = EMClient.getInstance().chatManager().getConversation(user_id, EMConversation.EMConversationType.Chat);
        } else {
            // In group mode group is non-null, because onCreate finishes the activity otherwise.
            conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
        }
        messages = conversation.getAllMessages();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getType() == EMMessage.Type.TXT) {
                String ticker = EaseCommonUtils.getMessageDigest(messages.get(i), this);
                // digests with bracketed emoji markers are skipped
                if (ticker.contains("[") && ticker.contains("]")) {
                    Log.i("uuuu", i + "   [表情]");
                } else {
                    // Case-sensitive substring test against the trimmed query; an empty query
                    // would match every text digest.
                    if (ticker.contains(addListFriends.getText().toString().trim())) {
                        matchCount++;
                        // One request per match, each completing on its own. matchCount counts
                        // requests sent, not rows added.
                        getUserInfoFromServer(ticker, messages.get(i).getFrom());
                    }
                }
            }
        }
        if (matchCount == 0) {
            ToastUtil.showToast("暂无记录");
        }
    }

    /**
     * Releasing Enter hides the soft keyboard, then either searches or shows a toast when the
     * trimmed text is empty.
     */
    private void initEdit() {
        addListFriends.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ChatRecordActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchContext = addListFriends.getText().toString().trim();
                    if (TextUtils.isEmpty(searchContext)) {
                        ToastUtil.showToast("输入框为空，请输入");
                    } else {
                        getDataFromLocal();
                    }
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });
    }
}
