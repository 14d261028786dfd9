/*
 * Shows a detail page. It fills a title, an optional date and a back button from the launching
 * Intent, then loads either a web address or an HTML body into a WebView. The extra keys it reads
 * depend on whether an "adTitle" extra is present.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.activity.base.BaseActivity;

/**
 * 网页/图文详情。广告与关于页传 adTitle/adContent/adUrl，用户指南传 title/context/createDate；
 * 有网址打开网址，否则显示正文
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // Only the presence of the key matters, so an "adTitle" extra holding null still selects
        // the ad keys for title and body.
        boolean isAd = intent.hasExtra("adTitle");
        String content = intent.getStringExtra(isAd ? "adContent" : "context");
        // The address is read from "adUrl" in both modes, so a guide Intent without that extra
        // always shows its body.
        String url = intent.getStringExtra("adUrl");
        String date = intent.getStringExtra("createDate");

        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(isAd ? "adTitle" : "title"));
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        // The date view is set to GONE when the date is null or empty, so the layout closes the
        // gap instead of leaving a blank line.
        if (TextUtils.isEmpty(date)) {
            tvDate.setVisibility(View.GONE);
        } else {
            tvDate.setText(date);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView wvContent = (WebView) findViewById(R.id.wv_content);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开，不跳到浏览器
        wvContent.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            wvContent.loadUrl(url);
        } else {
            // With a null base URL, relative links inside the body have nothing to resolve
            // against.
            wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
