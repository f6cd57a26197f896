/*
 * Shows the page from the "url" extra in a WebView beneath a title bar carrying the "title" extra.
 * The title bar's left view is the only click source, and any click closes the screen.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.mlyl.R;

/**
 * A link's page ("url") in a web view under its title ("title"); back closes the screen.
 */
public class LinkActivity extends BaseActivity {
    private String title;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        titleView.setupLeftView();
        // This activity is the listener, so its onClick runs for title_left.
        findView(R.id.title_left).setOnClickListener(this);
        WebView webView = findView(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView rather than passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Any click closes the screen, since title_left is the only view given this listener.
        finish();
    }
}
