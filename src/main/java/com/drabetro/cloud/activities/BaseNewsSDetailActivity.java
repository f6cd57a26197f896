/*
 * Abstract base for an article screen that pages through the article's comments using a load-more
 * footer on a SmartRefreshLayout. initData reads the NewItem extra, and the screen finishes when
 * that extra is missing. loadFirstPage asks CommentApi for page 1. onCommentsLoaded then builds
 * the list with section title rows, works out pageCount from the total, and sets pageIndex to 2.
 * Each later footer pull calls loadNextPage until pageIndex passes pageCount. isLoading keeps
 * requests from overlapping. commentAdapter, commentList and noCommentLayout are used in the
 * callbacks without null checks, so they must be set before the first page arrives.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.views.ArticleWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseNewsSDetailActivity extends BaseActivity implements OnLoadMoreListener {

    protected ArticleWebView webView;
    protected SmartRefreshLayout refreshLayout;
    protected NewItem newsItem;
    /**
     * Next page to request, counted from 1; pageIndex - 1 is how many pages have been loaded.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Number of pages, rounded up from the response's cmt_sum; it stays 0 until the first page
     * arrives.
     */
    protected int pageCount;
    protected boolean isLoading = false;
    protected boolean hasComments = true;
    /**
     * Defaults to false, and the no-comment layout is only made visible while it is true.
     */
    protected boolean showNoCommentHint;
    protected LinearLayout noCommentLayout;
    protected CommentAdapter commentAdapter;
    protected ArrayList<CommentEntity> commentList;
    protected String contentId;
    protected int appId;
    /**
     * Starts at 0; the first response sets it, and every later request sends it back.
     */
    protected long topicId;

    /**
     * Builds a section header row: comment_id 0 with the heading text as content, placed before
     * the hot and new comment groups.
     */
    protected CommentEntity createTitleEntity(final int commentId, final String title) {
        CommentEntity comment = new CommentEntity();
        comment.content = title;
        comment.comment_id = commentId;
        return comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newsItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // Without the serialized item there is nothing to show, so the screen closes; the return
        // skips reading appId and contentId.
        if (newsItem == null) {
            finishActi(BaseNewsSDetailActivity.this, 1);
            return;
        }
        appId = newsItem.getAppid();
        contentId = newsItem.getContentid();
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is turned off, so only the load-more footer drives requests.
        refreshLayout.setEnableRefresh(false);
        noCommentLayout = findView(R.id.no_comment_layout);
    }

    /**
     * Always stops the footer. The hint appears only when the caller asks for it and
     * showNoCommentHint is set; it is never hidden here.
     */
    protected void showEmptyState(boolean display) {
        finishLoading();
        if (display && showNoCommentHint) {
            noCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void finishLoading() {
        isLoading = false;
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // A footer pull during a running request is ignored; the running request's callback ends
        // the footer.
        if (isLoading) {
            return;
        }
        // For example, 45 comments at 20 per page gives pageCount 3. After page 1, pageIndex is 2
        // and 1 < 3 loads more. After page 3, pageIndex is 4, 3 < 3 fails, and the footer is
        // disabled.
        if (pageIndex - 1 < pageCount) {
            loadNextPage();
        } else {
            finishLoading();
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public void loadFirstPage() {
        // Without a content id no request is made; a toast is shown and the footer is stopped.
        if (TextUtils.isEmpty(contentId)) {
            showToast(R.string.article_parameter_wrong);
            finishLoading();
            return;
        }
        isLoading = true;
        // Resetting to 1 lets a repeated call reload from the start; onCommentsLoaded then clears
        // the old rows.
        pageIndex = 1;
        CommentApi.loadComments(this, true, topicId, contentId, pageIndex, pageSize, appId,
                new CommentApi.CommentLoadListener() {
                    @Override
                    public void onSuccess(boolean isFirst, TopicLoadResp res) {
                        // A null first-page response counts as "no comments" and may show the
                        // hint.
                        if (res == null) {
                            hasComments = false;
                            showEmptyState(true);
                        } else {
                            onCommentsLoaded(true, res);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the footer stops and the existing list and page counters stay
                        // as they were.
                        finishLoading();
                    }
                });
    }

    protected void loadNextPage() {
        // Sends the current pageIndex, which only grows on success, so a failed page is asked for
        // again on the next pull.
        isLoading = true;
        CommentApi.loadComments(this, false, topicId, contentId, pageIndex, pageSize, appId,
                new CommentApi.CommentLoadListener() {
                    @Override
                    public void onSuccess(boolean isFirst, TopicLoadResp res) {
                        if (res == null) {
                            // A null later page only ends loading; the hint is never shown for
                            // later pages.
                            showEmptyState(false);
                        } else {
                            onCommentsLoaded(false, res);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finishLoading();
                    }
                });
    }

    protected void loadSupportStates() {
        // Two separate requests. Each result replaces the adapter's like or dislike map when it is
        // non-null, so their order of arrival does not matter.
        CommentApi.loadSupportStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> supportStates) {
                if (supportStates != null) {
                    commentAdapter.setSupportStates(supportStates);
                }
            }
        });
        CommentApi.loadOpposeStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> opposeStates) {
                if (opposeStates != null) {
                    commentAdapter.setOpposeStates(opposeStates);
                }
            }
        });
    }

    protected void updateLoadMoreState() {
        // For example, with pageCount 0 (no comments) and pageIndex 2 after the first load, the
        // footer is disabled at once.
        if (pageIndex > pageCount) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }

    protected void onCommentsLoaded(boolean isFirst, TopicLoadResp res) {
        if (isFirst) {
            isLoading = false;
            finishLoading();
            // The topic id from the first page is kept for the adapter and for every later page
            // request.
            topicId = res.topic_id;
            commentAdapter.setTopicId(topicId);
            // The list is cleared so that a reload replaces the rows instead of adding duplicates.
            commentList.clear();
            if (res.hots != null && !res.hots.isEmpty()) {
                commentList.add(createTitleEntity(0, getString(R.string.hot_comments)));
                commentList.addAll(convertComments(res.hots));
            }
            if (res.comments != null && !res.comments.isEmpty()) {
                commentList.add(createTitleEntity(0, getString(R.string.new_comments)));
                commentList.addAll(convertComments(res.comments));
            }
            // This is a rounded-up division: cmt_sum 41 with pageSize 20 gives 41 / 20 = 2,
            // remainder 1, so pageCount is 3.
            int remain = res.cmt_sum % pageSize;
            pageCount = res.cmt_sum / pageSize;
            if (remain != 0) {
                pageCount++;
            }
            // The first page has been used, so the next footer pull asks for page 2.
            pageIndex = 2;
            commentAdapter.setList(attachContentInfo(commentList));
            if (commentList.isEmpty()) {
                hasComments = false;
                if (showNoCommentHint) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hasComments = true;
                noCommentLayout.setVisibility(View.GONE);
            }
            updateLoadMoreState();
            // Like and dislike states are fetched only after the first page, once the adapter
            // holds the list.
            loadSupportStates();
        } else {
            // The counter is bumped before updateLoadMoreState, so that check compares the page
            // that would come next.
            pageIndex++;
            // Later pages add only res.comments, with no hot comments and no header rows; a null
            // list adds nothing.
            commentAdapter.addList(attachContentInfo(convertComments(res.comments)));
            finishLoading();
            updateLoadMoreState();
        }
    }

    /**
     * Every entity gets the same newsItem object. Its isVisible flag is cleared inside the loop,
     * so an empty list leaves the item unchanged.
     */
    protected List<CommentEntity> attachContentInfo(List<CommentEntity> commentEntities) {
        for (CommentEntity commentEntity : commentEntities) {
            newsItem.isVisible = false;
            commentEntity.comment_content_info = newsItem;
        }
        return commentEntities;
    }

    protected ArrayList<CommentEntity> convertComments(ArrayList<Comment> commentList) {
        // A null source gives an empty list, as a later page may come without comments.
        if (commentList == null) {
            return new ArrayList<>();
        }
        ArrayList<CommentEntity> commentEntityArrayList = new ArrayList<>();
        // Each SDK Comment is copied field by field into a new CommentEntity, in the same order.
        for (int i = 0; i < commentList.size(); i++) {
            CommentEntity entity = new CommentEntity();
            entity.setCreate_time(commentList.get(i).create_time);
            entity.comment_id = commentList.get(i).comment_id;
            entity.content = commentList.get(i).content;
            entity.support_count = commentList.get(i).support_count;
            entity.oppose_count = commentList.get(i).oppose_count;
            entity.reply_count = commentList.get(i).reply_count;
            entity.top = commentList.get(i).top;
            entity.ip = commentList.get(i).ip;
            entity.ip_location = commentList.get(i).ip_location;
            entity.from = commentList.get(i).from;
            entity.passport = commentList.get(i).passport;
            entity.score = commentList.get(i).score;
            entity.metadata = commentList.get(i).metadata;
            entity.childComment = commentList.get(i).childComment;
            entity.comments = commentList.get(i).comments;
            entity.attachments = commentList.get(i).attachments;
            entity.reply_id = commentList.get(i).reply_id;
            commentEntityArrayList.add(entity);
        }
        return commentEntityArrayList;
    }
  
}
