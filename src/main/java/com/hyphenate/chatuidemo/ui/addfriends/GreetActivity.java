/*
 * Shows one input screen in two modes chosen by the "type" extra: "1" sets a remark capped at 10
 * characters with a save button, and any other value writes a greeting capped at 20 with a send
 * button. The right-hand button returns the trimmed text to the caller as an activity result,
 * while the back icon just closes the screen.
 */
package com.hyphenate.chatuidemo.ui.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.ToastUtil;

/**
 * 设置备注或填写打招呼内容
 */
public class GreetActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_blue)
    TextView tvRightBlue;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Read once in onCreate; only the exact value "1" selects remark mode.
     */
    String type;//1备注2打招呼

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet);
        ButterKnife.bind(this);
        // The caller must supply this extra, because equals is called on it directly below.
        type = getIntent().getStringExtra("type");
        tvRightBlue.setVisibility(View.VISIBLE);
        if (type.equals("1")) {
            tvTitle.setText("设置备注");
            tvRightBlue.setText("保存");
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//限制仅10个字
        } else {
            tvTitle.setText("打招呼");
            tvRightBlue.setText("发送");
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    @OnClick({R.id.img_back, R.id.tv_right_blue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right_blue:
                // Trimming makes input of only spaces count as empty, so it is rejected with a
                // toast and the screen stays open.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                Intent intent = new Intent();
                // The caller has to read the text back under the key "contenxt", spelled exactly
                // as here.
                intent.putExtra("contenxt", content);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
