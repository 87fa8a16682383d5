/*
 * Reuses the group member screen to pick one member as the reward receiver. init reads the current
 * receiver id from the launching Intent and switches the list to single choice. showMembers fills
 * the rows and pre-checks the matching member. save posts the checked member's user id together
 * with groupId.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

/**
 * 指定领取助力的成员
 */
public class RewardPeopleActivity extends GroupMemberActivity {
    String reward_user_id;

    @Override
    protected int layout() {
        return R.layout.activity_reward_people;
    }

    @Override
    protected void init() {
        reward_user_id = getIntent().getStringExtra("reward_user_id");
        tvTitle.setText("指定助力成员");
        // Single choice is needed for save: getCheckedItemPosition returns INVALID_POSITION in any
        // other choice mode.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void showMembers(List<String> nicknames) {
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, nicknames));
        for (int i = 0; i < dataBeanList.size(); i++) {
            // equals is called on the row's id, so a null reward_user_id matches no row and
            // nothing is pre-checked.
            if (dataBeanList.get(i).getUser_id().equals(reward_user_id)) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    @OnClick(R.id.btn_save)
    void save() {
        int position = mListView.getCheckedItemPosition();
        // With no row checked, save stops after the toast and sends no request.
        if (position == ListView.INVALID_POSITION) {
            ToastUtil.showToast("请选择成员");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        // The checked position is used directly as an index into dataBeanList, so the nickname
        // rows must be in the same order as that list.
        params.put("reward_user_id", dataBeanList.get(position).getUser_id());
        update("http://app.server.example//Api/Group/post_update_group", params, "刷新群信息");
    }
}
