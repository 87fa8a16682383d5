/*
 * Shows a 600-pixel QR code made from the "url" extra, under the title from the "title" extra; the
 * back button closes the screen.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.QrCodeUtils;

/**
 * 群二维码
 */
public class GroupQrCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_code);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The code encodes the extra's text as given, without the OkGoRequest.url step the web
        // page screen applies.
        ivQrcode.setImageBitmap(QrCodeUtils.createQrCode(getIntent().getStringExtra("url"), 600));
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
