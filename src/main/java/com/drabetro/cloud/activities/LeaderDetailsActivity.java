/*
 * Shows a leader's report collection. It reads a NewItem from the intent and requests special-list
 * data for it. When the result has content, it hosts a WebDetailFragment that loads the entry's
 * link in link_frame. The back button and the back key first step back through that web view's
 * history before closing the page. The close button is visible only while such history exists. The
 * right title button shares a NewsDetailEntity built from the response, filling gaps from the
 * NewItem's leader fields. loadData reads newItem, which initData sets, and loadingView, which
 * initView sets, so both must run before it.
 */
package com.drabetro.cloud.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.fragments.WebDetailFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.xjmty.mlyl.R;

public class LeaderDetailsActivity extends BaseFragmentActivity implements
        WebDetailFragment.TitleBarCallback {


    /**
     * The retry handler reloads only while this is false.
     */
    private boolean loaded;
    /**
     * Handle of the running list request, kept so onDestroy can cancel it.
     */
    private OpenCmsClient cmsClient;
    private LoadingView loadingView;
    private NewItem newItem = null;
    /**
     * Null until the first non-empty result arrives. Every method that touches it checks for null
     * first.
     */
    private WebDetailFragment contentFragment;
    private TextView middleTextView;
    private TextView closeTextView;
    /**
     * Share payload built by fillShareDetail. The share button does nothing while this is null.
     */
    private NewsDetailEntity newsDetail;

    private TextView rightTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_leader_details;
    }

    /**
     * 加载页面
     */
    private void loadData() {

        // The request is keyed by the item's trsurl, content id and site id. The callbacks below
        // switch the loading view to content or to the no-data state.
        cmsClient = CTMediaCloudRequest.getInstance().requestSpecialListData(
                newItem.getTrsurl(), newItem.getContentid(), newItem.getSiteid(), SpecialItemListEntity.class,
                new CmsSubscriber<SpecialItemListEntity>(this) {
                    @Override
                    public void onSuccess(SpecialItemListEntity entity) {

                        // A result counts as empty only when it has neither a top area nor any
                        // list entries (see isEmptyResult).
                        if (!isEmptyResult(entity)) {
                            loadingView.hideLoading();
                            showResult(entity, true);
                        } else {
                            loadingView.loadNoData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.loadNoData();
                        // For items opened from a shared link, a failed request also closes the
                        // page instead of leaving the no-data view up.
                        if (newItem != null && newItem.isShareopenUrl) {
                            finishActi(LeaderDetailsActivity.this, 1);
                        }

                    }

                });
    }


    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String memberId = AccountUtils.getMemberId(this);
        newItem = (NewItem) getIntent().getSerializableExtra(
                "newItem");

        // 参数判断
        if (newItem == null || TextUtils.isEmpty(newItem.getContentid())
                || StringUtils.isEmpty(newItem.getContentid())) {
            // A missing item, or an item with an empty content id, closes the page.
            finishActi(this, 1);
        }

        if (newItem != null && !StringUtils.isEmpty(newItem.getTitle())) {
            String title = newItem.getTitle();

            int appId = newItem.getAppid();

        }

        // Translucent window format, so the web content can draw with alpha.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    @Override
    protected void initView() {

        // 自定义标题栏
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle("");
        titleView.setupLeftView();
        // The title_left, close_text and title_right views all route their clicks to onClick
        // below.
        findView(R.id.title_left).setOnClickListener(this);
        middleTextView = findView(R.id.title_middle);
        closeTextView = findView(R.id.close_text);
        closeTextView.setVisibility(View.GONE);
        closeTextView.setOnClickListener(this);
        titleView.setupRightView();
        rightTextView = findView(R.id.title_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);

        loadingView = findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {

            @Override
            public void onFailedClick() {
                // A retry needs all three conditions: nothing has loaded yet, the content id is
                // not "0", and the app id is not 8.
                if (!loaded && !newItem.getContentid().equals("0")
                        && newItem.getAppid() != 8) {
                    loadData();
                }
            }
        });

    }

    @Override
    public void updateTitleBarState() {
        // Called by the fragment through TitleBarCallback. While web history exists, the close
        // button shows and the title narrows from 12 ems to 8 to make room for it.
        if (contentFragment != null && contentFragment.getWebView() != null && contentFragment.getWebView().canGoBack()) {
            closeTextView.setVisibility(View.VISIBLE);
            middleTextView.setEms(8);
        } else {
            closeTextView.setVisibility(View.GONE);
            middleTextView.setEms(12);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left) {

            // The first back press inside the web view goes to the previous page. The activity
            // closes only when there is no history left.
            if (contentFragment != null && contentFragment.getWebView() != null
                    && contentFragment.getWebView().canGoBack()) {
                contentFragment.getWebView().goBack();
            } else {
                finishActi(this, 1);
            }

        } else if (viewId == R.id.close_text) {
            finishActi(this, 1);
        } else if (viewId == R.id.title_right) {
            if (contentFragment != null && newsDetail != null) {
                contentFragment.shareNews(newsDetail);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is reloaded after super.onDestroy when a fragment exists. The list request
        // is then cancelled so that its callbacks do not touch views that are gone.
        if (contentFragment != null && contentFragment.getWebView() != null) {
            contentFragment.reloadWebView();
        }
        cancelApiRequest(cmsClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key only while the web view can go back. Otherwise the default
            // handling runs.
            if (contentFragment != null && contentFragment.getWebView() != null
                    && contentFragment.getWebView().canGoBack()) {
                contentFragment.getWebView().goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when both parts are missing. Example: a null top area with a list of 3
     * entries is not empty and is shown; a null top area with an empty list is empty.
     */
    private boolean isEmptyResult(SpecialItemListEntity entity) {
        boolean noTopInfo = entity == null || entity.getToparea() == null;
        boolean noList = entity == null
                || entity.getList() == null
                || entity.getList().size() == 0;
        return (noTopInfo) && (noList);

    }

    private void showResult(SpecialItemListEntity entity, boolean flag) {

        // Repeats the emptiness check, so the method does nothing for an empty entity, even when
        // called from elsewhere.
        if (isEmptyResult(entity)) {
            return;
        }

        //webview展示
        showLinkContent(entity.getTitle(), entity.getLink());
        // Share data comes from the same entity whose link is shown, so sharing points at the
        // displayed page.
        fillShareDetail(entity.getContentid(), entity.getTitle(), entity.getLink(), entity.getDesc(), entity.getThumb());

    }

    private void fillShareDetail(String contentId, String title, String linkUrl, String desc, String thumb) {
        newsDetail = new NewsDetailEntity();
        // An empty title falls back to the leader's name followed by the fixed suffix 报道集.
        newsDetail.setTitle(TextUtils.isEmpty(title)?newItem.getLeaderName()+"报道集":title);
        newsDetail.setContentid(contentId);
        // The share URL is the link with a trsurl query parameter appended, set to the item's
        // trsurl.
        newsDetail.setShare_url(linkUrl + "?trsurl=" + newItem.getTrsurl());
        newsDetail.setSummary(TextUtils.isEmpty(desc)?newItem.getContent():desc);
        // Without a thumb, both the share image and the thumb use the leader's image.
        newsDetail.setShare_image(TextUtils.isEmpty(thumb)? newItem.getLeaderImg() : thumb);
        newsDetail.setThumb(TextUtils.isEmpty(thumb)? newItem.getLeaderImg() : thumb);
    }

    private void showLinkContent(String title, String linkUrl) {
        loadingView.hideLoading();
        setTitle(title);

        // A new fragment is built on each call and replaces whatever is in link_frame. It gets the
        // link plus the item's site id, app id and page source.
        contentFragment = new WebDetailFragment();
        contentFragment.setChangeViewByLink(this);
        Bundle bundle = new Bundle();
        int appId = newItem.getAppid();
        // link
        bundle.putString("url", linkUrl);
        bundle.putString("siteid", newItem.getSiteid());
        bundle.putInt("appid", appId);
        bundle.putSerializable("newItem", newItem);
        bundle.putString("pageSource", newItem.getPageSource());
        contentFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.link_frame, contentFragment);
        ft.commit();

        // A poster is requested only when the item carries a nonzero poster id.
        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
        }
    }


}
