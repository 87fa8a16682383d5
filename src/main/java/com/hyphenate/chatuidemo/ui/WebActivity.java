/*
 * Shows a web page whose title and address come from the launching intent's "title" and "url"
 * extras. The address is passed through OkGoRequest.url before loading, and the back button closes
 * the screen.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;

/**
 * 网页
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(OkGoRequest.url(getIntent().getStringExtra("url")));
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
