/*
 * Lists the groups known to the local group manager. When launched with type SendCard, a tap
 * returns the group's id with result code 30; otherwise it opens a group ChatActivity.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群，点击进入群聊；发名片时点击返回群id
 */
public class GroupsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        ButterKnife.bind(this);
        tvTitle.setText("我的群");
        // Read once on create, so groups joined or left later appear only when the screen is
        // recreated; this final list is what the click listener indexes.
        final List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<String> groupNames = new ArrayList<>();
        for (EMGroup group : groups) {
            // groupNames keeps the same order as groups, so a row position maps back to the same
            // group.
            groupNames.add(group.getGroupName());
        }
        mListView.setEmptyView(tvEmpty);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groupNames));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("SendCard".equals(getIntent().getStringExtra("type"))) {
                    // A SendCard caller receives result code 30, which is not RESULT_OK, with the
                    // id under GroupId.
                    setResult(30, new Intent().putExtra("GroupId", groups.get(position).getGroupId()));
                    finish();
                } else {
                    startActivity(new Intent(GroupsActivity.this, ChatActivity.class).putExtra("chatType", 2)
                            .putExtra("userId", groups.get(position).getGroupId()));
                }
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
