/*
 * Shows all comments of one article in a pull-to-refresh list, with hot and newest comments each
 * under their own title row. A pull down, including the first automatic refresh, loads page 1
 * through CommentApi. That load rebuilds the list, records topicId and the page count, and sets
 * pageNo to 2. A pull up loads page pageNo and appends it. The loading flag keeps only one request
 * running at a time. Writing a comment opens ReplyCommentActivity with request code 500. An OK
 * result reloads page 1 and shows the draft text that comes back.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.flyco.roundview.RoundLinearLayout;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 综合评论列表页面
 */
public class NewCommentListActitivy extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView> {
    protected TextView titleTextView;
    protected TextView leftTitleView;
    protected View titleLayout;
    protected TextView writeView;
    protected TextView emojiView;
    protected TextView descView;
    protected RoundLinearLayout roundLayout;
    /**
     * Static, so it is shared by every instance. initData clears it on each start, and
     * onActivityResult refills it from the reply screen.
     */
    public static String draftText;
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    /**
     * Page to request next. It is set to 2 after page 1 loads and incremented after each later
     * page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Derived from cmt_sum in handleResponse. It stays 0 until the first page has loaded.
     */
    private int totalPages; // 总页数
    private ArrayList<CommentEntity> comments;
    private String articleTitle;  //文章标题
    private int appId;
    private String shareSiteId;
    private String sourceId; // 文章详情id
    private String articleUrl; // 文章url
    private LoadingView loadingView;
    /**
     * 0 until the first page returns. It is then passed to later loads and to
     * ReplyCommentActivity.
     */
    private long topicId;
    private boolean canComment;
    /**
     * Set while a comment request runs. The pull and retry handlers skip their loads while it is
     * true.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.new_aty_comments_list;
    }

    @Override
    protected void initView() {

        titleLayout = findView(R.id.title_layout);
        titleLayout.setBackgroundColor(Color.WHITE);
        roundLayout = findView(R.id.rl_video_comment);
        titleTextView = findView(R.id.titleTV);
        leftTitleView = findView(R.id.title_left);
        leftTitleView.setOnClickListener(this);
        BgTool.setTextBgIcon(this, leftTitleView, R.string.txicon_top_back_48, R.color.color_B6B6B6);

        //标题
        TextView middleTitleView = findView(R.id.title_middle);
        middleTitleView.setText(R.string.all_comments);
        // Both the title_middle view and the titleTV view get the text.
        titleTextView.setText(R.string.all_comments);
        middleTitleView.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        //写评论按钮
        findView(R.id.comment_floor_write_layout).setOnClickListener(this);
        //评论列表view
        listView = findView(R.id.comment_floor_listview);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        //写评论按钮，图标，点击事件交由父布局处理
        writeView = findView(R.id.comment_floor_write);
        BgTool.setTextColorAndIcon(this, writeView, R.string.text_icon_comment_microphone, com.zt.player.R.color.color_999999, true);

        //表情图标
        emojiView = findView(R.id.comment_floor_emoji);
        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_comment_emoji, com.zt.player.R.color.color_999999, true);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                //再次加载评论
                if (!loading) {
                    // The loading screen is shown again before the first-page reload, because a
                    // failure left the fail layout up.
                    NewCommentListActitivy.this.loadingView.showLoading();
                    loadFirstPage();
                }
            }
        });
        //系统表情处理
        if (ActivityUtils.isOpenSysComment(this)) {
            // INVISIBLE rather than GONE keeps the emoji icon's space, so the bar layout does not
            // shift.
            emojiView.setVisibility(View.VISIBLE);
        } else {
            emojiView.setVisibility(View.INVISIBLE);
        }
        //评论描述
        descView = findView(R.id.comment_desc);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sourceId = getIntent().getStringExtra("topicSourceId");
        appId = getIntent().getIntExtra("app_id", 0);
        shareSiteId = getIntent().getStringExtra("share_site_id");
        articleTitle = getIntent().getStringExtra("title");
        // Read once at start. onClick uses this value to decide whether writing is allowed.
        canComment = ActivityUtils.isCanComment(this);
        //先置空草稿字段
        draftText = "";
    }

    @Override
    protected void afterViewInit() {
        adapter = new CommentAdapter(this);
        comments = new ArrayList<>();
        // Placeholder title rows shown before data arrives. handleResponse clears them on the
        // first response.
        comments.add(createTitleItem(0, getResources().getString(R.string.hot_comments)));
        comments.add(createTitleItem(0, getResources().getString(R.string.new_comments)));
        adapter.setList(comments);
        pageNo = 1;//开始加载第一页，重置pageNo
        // The list stays hidden behind the loading view until the first page reports comments.
        listView.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        listView.getRefreshableView().setAdapter(adapter);
        // An empty drawable as selector, so no highlight shows when a row is tapped.
        listView.getRefreshableView().setSelector(new BitmapDrawable());
        // Starts the list's refresh, which is the first-page load.
        listView.startRefreshing(true, 50L); //加载第一页
    }


    @Override
    protected void finishActi(Activity activity, int type) {
        // Every close through this method reports RESULT_OK to the caller, including the back
        // button.
        setResult(Activity.RESULT_OK);
        super.finishActi(activity, type);
    }

    private void showEmptyOrFail(boolean empty) {
        stopRefreshing();
        if (empty) {
            // Only the first-page path passes true. A null response on a later page just ends the
            // pull.
            loadingView.setFailLayout(R.string.no_comments);
        }
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        loading = true;
        // The second argument false marks a later page. The current pageNo is requested.
        CommentApi.loadComments(this, false, topicId, sourceId, pageNo, pageSize, appId, new CommentApi.CommentLoadListener() {

            @Override
            public void onSuccess(boolean isFirst, TopicLoadResp resp) {
                if (resp == null) {
                    showEmptyOrFail(false);
                } else {
                    handleResponse(false, resp);
                }
            }

            @Override
            public void onFailure(String error) {
                stopRefreshing();
            }
        });
    }

    /**
     * 可获取当前评论支持，反对状态
     */
    private void updateSupportState() {
        // Support and oppose states come from two separate requests. Each map reaches the adapter
        // only when it is non-null.
        CommentApi.loadSupportStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> longBooleanHashMap) {
                if (longBooleanHashMap != null)
                    adapter.setSupportStates(longBooleanHashMap);
            }
        });
        CommentApi.loadOpposeStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> longBooleanHashMap) {
                if (longBooleanHashMap != null)
                    adapter.setOpposeStates(longBooleanHashMap);
            }
        });
    }


    /**
     * 是否还显示更多的“加载更多”提示的依据
     */
    private void updateHasMore() {
        // 下一页的页码大于总页码，即当前已经加载完最后一页，不再显示“加载更多”
        if (pageNo > totalPages) {
            // Example: with 3 total pages, pageNo becomes 4 after page 3 loads, 4 > 3, so the
            // footer stops offering more.
            listView.setHasMoreData(false);
        } else {
            listView.setHasMoreData(true);
        }
    }


    private void stopRefreshing() {
        // Clearing the flag here lets the next pull or retry start a request, whatever the
        // outcome.
        loading = false;
        listView.stopPullDownRefresh();
        listView.stopPullUpRefresh();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left) {
            finishActi(this, 1);

        } else if (viewId == R.id.comment_floor_write_layout) {
            if (canComment) {

                // A null, empty or all-whitespace article id cannot be commented on, so a toast is
                // shown and nothing opens.
                if (sourceId == null || sourceId.trim().equals("")) {
                    showToast(R.string.article_parameter_wrong);
                    return;
                } else {
                    Intent intent = new Intent(this, ReplyCommentActivity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("content_id",
                            sourceId);
                    intent.putExtra("title", articleTitle);
                    intent.putExtra("url", articleUrl);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("share_site_id", shareSiteId);
                    // The unsent text from the last reply screen is passed back in, so the user
                    // continues where they stopped.
                    intent.putExtra("draft", getDraftText());
                    // Request code 500 is the one that onActivityResult checks.
                    startActivityForResult(intent, 500);

                }
            } else {
                showToast(getString(R.string.notcomment));
            }
        }
    }


    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        // Without an article id, no request is sent: the pull is stopped and the failed view
        // shown.
        if (TextUtils.isEmpty(sourceId)) {
            showToast(R.string.article_parameter_wrong);
            stopRefreshing();
            loadingView.showLoadFailed();
            return;
        }

        loading = true;
        pageNo = 1;//开始加载第一页
        // The second argument true marks the first page, so handleResponse rebuilds the list from
        // scratch.
        CommentApi.loadComments(this, true, topicId, sourceId, pageNo, pageSize, appId, new CommentApi.CommentLoadListener() {

            @Override
            public void onSuccess(boolean isFirst, TopicLoadResp resp) {
                if (resp == null) {
                    showEmptyOrFail(true);
                } else {
                    handleResponse(true, resp);
                }
            }

            @Override
            public void onFailure(String error) {
                stopRefreshing();
                // A first-page failure shows the retry view. A later-page failure only stops the
                // pull.
                loadingView.showLoadFailed();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        //加载第一页
        if (!loading) {
            loadFirstPage();
        }
    }

    /**
     * The view type is stored in comment_id. Title rows are created with 0, and the title text
     * goes into content.
     */
    private CommentEntity createTitleItem(int viewType, String title) {
        CommentEntity entity = new CommentEntity();
        entity.content = title;
        entity.comment_id = viewType;
        entity.title = articleTitle;
        return entity;
    }

    /**
     * 处理返回数据，refresh:是否为加载第一页 resp：后台返回数据
     */
    private void handleResponse(boolean refresh, TopicLoadResp resp) {

        if (refresh) {
            loading = false;
            stopRefreshing();
            //记录此时加载数据的时间
            String currentTime = TimerUtils.formatFreshDateTime(System
                    .currentTimeMillis());
            listView.setLastUpdatedLabel(currentTime);
            // The topic id returned with page 1 is reused by later pages and by the reply screen.
            topicId = resp.topic_id; //topic id
            adapter.setTopicId(topicId);
            // Clearing drops the placeholder rows and any previously loaded pages before the fresh
            // data is added.
            comments.clear();
            // A section's title row is added only when that section has comments, so an empty hot
            // list gets no hot header.
            if (resp.hots != null && !resp.hots.isEmpty()) {
                comments.add(createTitleItem(0, getString(R.string.hot_comments)));
                comments.addAll(toCommentEntities(resp.hots));
            }

            if (resp.comments != null && !resp.comments.isEmpty()) {
                comments.add(createTitleItem(0, getString(R.string.new_comments)));
                comments.addAll(toCommentEntities(resp.comments));
            }

            int totalCount = resp.cmt_sum;
            // Ceiling division. Example: cmt_sum 45 with pageSize 20 gives 45/20 = 2, remainder 5,
            // so 3 pages. A cmt_sum of 0 gives 0 pages.
            totalPages = totalCount % pageSize == 0 ? totalCount / pageSize
                    : totalCount / pageSize + 1;
            // Page 1 is now loaded, so the next pull up requests page 2.
            pageNo = 2;
            attachNewItems(comments);
            adapter.setList(comments);

            // No hot comments and no new comments: the list stays hidden and the empty view shows
            // the sofa icon.
            if (comments.isEmpty()) {
                listView.setVisibility(View.INVISIBLE);
                loadingView.showEmptyView(getEmptyIconRes(), R.string.no_comments);
            } else {
                loadingView.hideLoading();
                listView.setVisibility(View.VISIBLE);
            }
            updateHasMore();
            //获取支持 反对
            updateSupportState();
        } else {
            // Example: after page 2 arrives, pageNo goes from 2 to 3, and updateHasMore compares 3
            // against totalPages.
            pageNo++;
            // A null comment list becomes an empty list here, so nothing is appended.
            ArrayList<CommentEntity> list = toCommentEntities(resp.comments);
            attachNewItems(list);
            adapter.addList(list);
            stopRefreshing();
            //根据上一页的总评论数，查看是否显示”加载更多“
            updateHasMore();
        }

    }

    protected int getEmptyIconRes() {
        return R.drawable.loading_sofa;
    }

    /**
     * Gives each comment a NewItem with appId, the article title and isVisible false. As the second
     * setContentid call overwrites the first, contentid ends up as sourceId.
     */
    private List<CommentEntity> attachNewItems(List<CommentEntity> list) {
        for (CommentEntity entity : list) {
            NewItem newItem = new NewItem();
            newItem.setAppid(appId);
            newItem.setContentid(shareSiteId);
            newItem.setContentid(sourceId);
            newItem.setTitle(articleTitle);
            newItem.isVisible = false;
            entity.comment_content_info = newItem;
        }
        return list;
    }


    /**
     * A null list gives an empty list. Otherwise every Comment is copied field by field into a new
     * CommentEntity.
     */
    private ArrayList<CommentEntity> toCommentEntities(ArrayList<Comment> commentList) {
        if (commentList == null)
            return new ArrayList<>();

        ArrayList<CommentEntity> commentEntities = new ArrayList<>();
        for (int i = 0; i < commentList.size(); i++) {
            CommentEntity commentItemDetail = new CommentEntity();
            commentItemDetail.setCreate_time(commentList.get(i).create_time);
            commentItemDetail.comment_id = commentList.get(i).comment_id;
            commentItemDetail.content = commentList.get(i).content;
            commentItemDetail.support_count = commentList.get(i).support_count;
            commentItemDetail.oppose_count = commentList.get(i).oppose_count;
            commentItemDetail.reply_count = commentList.get(i).reply_count;
            commentItemDetail.top = commentList.get(i).top;
            commentItemDetail.ip = commentList.get(i).ip;
            commentItemDetail.ip_location = commentList.get(i).ip_location;
            commentItemDetail.from = commentList.get(i).from;
            commentItemDetail.passport = commentList.get(i).passport;
            commentItemDetail.score = commentList.get(i).score;
            commentItemDetail.metadata = commentList.get(i).metadata;
            commentItemDetail.childComment = commentList.get(i).childComment;
            commentItemDetail.comments = commentList.get(i).comments;
            commentItemDetail.attachments = commentList.get(i).attachments;
            commentItemDetail.reply_id = commentList.get(i).reply_id;
            commentEntities.add(commentItemDetail);
        }
        return commentEntities;
    }

    /**
     * 加载下一页评论
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBases<ListView> refreshView) {
        if (!loading) {
            // pageNo - 1 is the number of pages already loaded. Example: with 3 pages and pageNo
            // 3, 2 < 3, so page 3 loads; with pageNo 4, 3 < 3 fails and the "no more data" toast
            // shows.
            if ((pageNo - 1) < totalPages) {
                loadMoreComments();
            } else {
                stopRefreshing();
                listView.setHasMoreData(false);
                showToast(R.string.dataisover);
            }
        }
    }


    private CharSequence getDraftText() {
        return draftText;
    }

    private void showDraft(Intent data) {
        if (data == null) {
            return;
        }
        // The reply screen's draft replaces the stored one. It may be empty when the comment was
        // sent.
        draftText = data.getStringExtra("draft");

        CharSequence charSequence;
        if (TextUtils.isEmpty(draftText)) {
            charSequence = getString(R.string.write_comment);
        } else {
            // The draft label and the draft text are rendered in two different font colors through
            // Html.fromHtml.
            charSequence = Html.fromHtml("<font color='#e84827'>" + getString(R.string.comment_draft) + "</font>" + "<font color='#999999'>" + draftText + "</font>");
        }
        descView.setText(charSequence);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //comments result
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            //需要刷新评论列表
            loadFirstPage();
            // The returned draft is shown in the comment bar and kept in draftText for the next
            // write tap.
            showDraft(data);
        }

    }
}
