/*
 * Complaint screen: the user types text and may pick one photo through ImagePicker. Submitting
 * hands the target user id, text and photo path to TouSuPresent, which calls back through the
 * TouSuContract.View methods to show or hide the loading dialog and close the screen. The photo
 * path is kept in a field that each picker result overwrites, so only the last picked image is
 * sent.
 */
package com.hyphenate.chatuidemo.ui.complain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

/**
 * 投诉
 */
public class TouSuActivity extends BaseActivity implements TouSuContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    /**
     * Request code matched in onActivityResult to tell the picker's result apart from other
     * results.
     */
    private static final int IMAGE_PICKER = 1;
    TouSuPresent mPresenter;
    String user_id;
    /**
     * Starts empty, so a complaint sent without picking a photo carries an empty path.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_su);
        ButterKnife.bind(this);
        tvTitle.setText("投诉");
        user_id = getIntent().getStringExtra("user_id");
        mPresenter = new TouSuPresent(this, this);
    }

    @OnClick({R.id.img_back, R.id.iv_photo, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_photo:
                // Single mode limits the picker to one image, which is why the result handler
                // reads only the first item.
                ImagePicker.getInstance().setMultiMode(false);
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
                break;
            case R.id.btn_go:
                String content = etContent.getText().toString().trim();
                // Content is trimmed first, so text made only of spaces counts as empty and is not
                // submitted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入投诉内容");
                } else {
                    mPresenter.addComplaint(user_id, content, path);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold: the picker's own result code, a non-null intent and this
        // screen's request code. Otherwise the previous path and preview stay as they were.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == IMAGE_PICKER) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            path = images.get(0).path;
            Glide.with(this).load(path).into(ivPhoto);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onNetError() {

    }
}
