/*
 * Shows one agreement page: the privateRule extra picks which of two titles appears, and the
 * WebView loads the url extra exactly as the caller passed it.
 */
package com.easy.ifoodapp;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 用户协议、隐私政策页面
 */
public class RuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        // A missing extra defaults to false, which gives the non-private title.
        boolean privateRule = getIntent().getBooleanExtra("privateRule", false);
        ((TextView) findViewById(R.id.tv_rule_title)).setText(privateRule ? "隐私政策" : "用户协议");
        WebView webView = findViewById(R.id.wv_rule);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
