/*
 * Profile screen filled only from the launching Intent. The url, name and sex extras set the head
 * image, the name and the sex label; no request is made.
 */
package com.hyphenate.chatuidemo.ui.mine.users;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.XImage;

/**
 * 个人信息
 */
public class UsersActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        ButterKnife.bind(this);
        tvTitle.setText("个人信息");
        // Without a url extra the head view keeps its layout image, since XImage.headImage is only
        // called with a non-null url.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            XImage.headImage(ivHead, url);
        }
        tvName.setText(getIntent().getStringExtra("name"));
        // "2" shows 女. Any other value, including a missing extra, shows 男.
        tvSex.setText("2".equals(getIntent().getStringExtra("sex")) ? "女" : "男");
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
