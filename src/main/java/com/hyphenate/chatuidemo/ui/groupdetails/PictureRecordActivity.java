/*
 * Collects the local paths of every image message in one chat conversation and shows them in a
 * grid. A tap opens ViewPagerDemoActivity with the full path list and the tapped index. The "type"
 * extra chooses the conversation: "single" reads a one-to-one chat by the "user_id" extra, and any
 * other value reads a group chat by the "groupId" extra.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 聊天图片
 */
public class PictureRecordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mGridView)
    GridView mGridView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Paths in conversation order. Grid positions index this list, and the whole list is passed to
     * the viewer.
     */
    ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_record);
        ButterKnife.bind(this);
        tvTitle.setText("聊天图片");
        EMConversation conversation;
        // The "type" extra must be present, since equals is called on it directly.
        if (getIntent().getStringExtra("type").equals("single")) {
            conversation = EMClient.getInstance().chatManager().getConversation(getIntent().getStringExtra("user_id"), EMConversation.EMConversationType.Chat);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(getIntent().getStringExtra("groupId"), EMConversation.EMConversationType.GroupChat);
        }
        // Non-image messages are skipped, so a grid position counts images only, not messages.
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getType() == EMMessage.Type.IMAGE) {
                imgs.add(((EMImageMessageBody) message.getBody()).getLocalUrl());
            }
        }
        // The empty view takes the grid's place while the list has no images.
        mGridView.setEmptyView(tvEmpty);
        // Resource id 0 is never inflated, because getView builds its own ImageView.
        mGridView.setAdapter(new ArrayAdapter<String>(this, 0, imgs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused when offered; each cell gets a fixed 240-pixel height
                // and a center-cropped image.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                Glide.with(PictureRecordActivity.this).load(getItem(position)).centerCrop().into(imageView);
                return imageView;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PictureRecordActivity.this, ViewPagerDemoActivity.class);
                intent.putStringArrayListExtra("imgs", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
