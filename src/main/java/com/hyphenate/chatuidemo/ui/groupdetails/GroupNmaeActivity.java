/*
 * Single-field edit screen. It uses title as the heading and field hint, fills the field from the
 * "context" extra, and on save returns the trimmed text to the caller as the "name" extra with
 * RESULT_OK. Subclasses change only title, setting it in their constructor before onCreate reads
 * it.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.ToastUtil;

/**
 * 修改群名称
 */
public class GroupNmaeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Package-visible so a subclass can replace it in its constructor, before onCreate reads it
     * for both heading and hint.
     */
    String title = "群名称";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_nmae);
        ButterKnife.bind(this);
        tvTitle.setText(title);
        etContent.setHint(title);
        etContent.setText(getIntent().getStringExtra("context"));
    }

    @OnClick({R.id.img_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save:
                String name = etContent.getText().toString().trim();
                // Empty or space-only text keeps the screen open and sets no result.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("name", name));
                finish();
                break;
        }
    }
}
