package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.views.ArticleWebView;

/**
 * Shows the page at the argument "url" in a web view. The TitleBarCallback set by
 * setChangeViewByLink is told each time the page's history changes, e.g. when a link in it is
 * followed.
 */
public class WebDetailFragment extends Fragment {

    public interface TitleBarCallback {
        void updateTitleBarState();
    }

    private ArticleWebView webView;
    private TitleBarCallback titleBarCallback;

    public void setChangeViewByLink(TitleBarCallback callback) {
        titleBarCallback = callback;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new ArticleWebView(getContext(), null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (titleBarCallback != null) {
                    titleBarCallback.updateTitleBarState();
                }
            }
        });
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /** Offers the page's title and link to share (ShareHelper). */
    public void shareNews(NewsDetailEntity entity) {
        ShareHelper.showShareDialog(getActivity(), entity);
    }

    /** Puts a blank page in place of the page, so that nothing in it keeps playing. */
    public void reloadWebView() {
        webView.loadUrl("about:blank");
    }
}
