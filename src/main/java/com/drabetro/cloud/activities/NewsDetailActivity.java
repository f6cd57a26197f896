/*
 * Sets up the detail layout: the WebView, the comment list and its adapter, all fields of the base
 * class. Then it loads the item's URL and the first comments page.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.xjmty.mlyl.R;

import java.util.ArrayList;

/**
 * The news detail screen: the item's page in the web view, its comments in the list under it.
 */
public class NewsDetailActivity extends BaseNewsSDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_news_detail;
    }

    @Override
    protected void initView() {
        // super.initView runs first so the base setup precedes the fields assigned here.
        super.initView();
        webView = findView(R.id.web_view);
        ListView listView = findView(R.id.comment_list);
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        showNoCommentHint = true;
    }

    @Override
    protected void afterViewInit() {
        // Uses the webView set in initView; the page loads before the first comments page is
        // requested.
        webView.loadUrl(newsItem.getUrl());
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
    }
}
