package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view that shows an article's page. */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
