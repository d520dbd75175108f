/*
 * A general page viewer: callers pass the title and url extras, so one activity serves any page.
 */
package com.pelrizo.clock.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Shows the page named by the extra "title" and loads the extra "url" in a WebView, keeping the
 * links it follows inside the app.
 */
public class WebViewActivity extends AppCompatActivity {

    TextView tvTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        // A missing title extra gives null, and setText(null) shows an empty title.
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The agreement pages are drawn by script.
        webView.getSettings().setJavaScriptEnabled(true);
        // With no client set, a followed link would be handed to another app; any WebViewClient
        // keeps the load in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
