/*
 * Picks people for a group in one of two modes, set by the type extra: inviting friends who are
 * not yet members, or removing one member. It overrides hooks of GroupMemberActivity: shows
 * records each member it receives and decides visibility, and showMembers either lists member
 * nicknames for removal or fetches the friend list for invitation. The chosen user names return to
 * the caller under newmembers: a String array when inviting, a single String when removing.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.AddFriendsBean;
import com.hyphenate.chatuidemo.bean.GroupPeopleBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.groupdetails.GroupMemberActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择要邀请的好友(addMembersToGroup) 或 要移除的群成员(romeMembersToGroup)
 */
public class GroupPickContactsActivity extends GroupMemberActivity {
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * True only for the exact type addMembersToGroup; any other or missing type means remove mode.
     */
    boolean isAdd;
    /**
     * Holds every member user name passed to shows, used to keep current members out of the invite
     * list.
     */
    List<String> members = new ArrayList<>();
    /**
     * Holds the user names of invitable friends, index-aligned with the nicknames shown, so list
     * position i selects names[i].
     */
    List<String> names = new ArrayList<>();

    @Override
    protected int layout() {
        return R.layout.activity_group_pick_contacts;
    }

    @Override
    protected void init() {
        isAdd = "addMembersToGroup".equals(getIntent().getStringExtra("type"));
        if (isAdd) {
            tvTitle.setText("邀请好友");
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            tvTitle.setText("移除成员");
            // Remove mode has no confirm button; a single tap returns the result at once.
            btnOk.setVisibility(View.GONE);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setResult(RESULT_OK, new Intent().putExtra("newmembers", dataBeanList.get(position).getUser_emchat_name()));
                    finish();
                }
            });
        }
    }

    /**
     * 邀请时群成员都不显示，移除时不显示自己
     */
    @Override
    protected boolean shows(GroupPeopleBean.DataBean bean) {
        members.add(bean.getUser_emchat_name());
        // The add above runs before this return, so members is filled in both modes.
        return !isAdd && !bean.getUser_emchat_name().equals(PreferenceUtils.getString("user_emchat_name"));
    }

    @Override
    protected void showMembers(List<String> nicknames) {
        if (isAdd) {
            getFriends();
        } else {
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nicknames));
        }
    }

    /**
     * 不在群里的好友
     */
    private void getFriends() {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://service.example//Api/FriendsApi/friendList", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 1) {
                        List<String> nicknames = new ArrayList<>();
                        for (AddFriendsBean.DataBean bean : JSON.parseObject(s, AddFriendsBean.class).getData()) {
                            // members must already hold the group's members when this response
                            // arrives, or members would be offered too. Example: friends a, b and
                            // c, with b in the group; names becomes [a, c] and the rows show the
                            // nicknames of a and c.
                            if (!members.contains(bean.getUser_emchat_name())) {
                                names.add(bean.getUser_emchat_name());
                                nicknames.add(bean.getNickname());
                            }
                        }
                        mListView.setAdapter(new ArrayAdapter<>(GroupPickContactsActivity.this, android.R.layout.simple_list_item_multiple_choice, nicknames));
                    } else {
                        ToastUtil.showToast(object.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @OnClick(R.id.btn_ok)
    void onOk() {
        List<String> picked = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // Bounded by names, so only friend rows are read; an unchecked or untouched position reads
        // false.
        for (int i = 0; i < names.size(); i++) {
            if (checked.get(i)) {
                picked.add(names.get(i));
            }
        }
        if (picked.size() == 0) {
            ToastUtil.showToast("请选择好友");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("newmembers", picked.toArray(new String[picked.size()])));
        finish();
    }
}
