package com.drabetro.cloud.helper;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Comment requests of the detail and comment screens, answered on the main thread.
 */
public class CommentApi {

    public interface CommentLoadListener {
        void onSuccess(boolean isFirst, TopicLoadResp res);

        void onFailure(String error);
    }

    /**
     * Loads page of the topic's comments. The first load passes topicId 0 and finds the topic by
     * sourceId; its answer carries the topic_id for the next pages.
     */
    public static void loadComments(Context context, final boolean isFirst, long topicId, String sourceId, int page,
                                    int pageSize, int appId, final CommentLoadListener listener) {
        CTMediaCloudRequest.getInstance().requestTopicComments(topicId, sourceId, page, pageSize, TopicLoadResp.class,
                new CmsSubscriber<TopicLoadResp>(context) {
                    @Override
                    public void onSuccess(TopicLoadResp res) {
                        listener.onSuccess(isFirst, res);
                    }

                    @Override
                    public void onFailure(String error) {
                        listener.onFailure(error);
                    }
                });
    }

    /** The comments the signed-in member supports, as comment id -> true; null on failure. */
    public static void loadSupportStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        loadMarks(context, "support", action);
    }

    /** The comments the signed-in member opposes, as comment id -> true; null on failure. */
    public static void loadOpposeStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        loadMarks(context, "oppose", action);
    }

    /** Posts content as the signed-in member's comment on the topic; answers the new comment. */
    public static OpenCmsClient postComment(Context context, long topicId, String sourceId, String content,
                                            CmsSubscriber<Comment> subscriber) {
        return CTMediaCloudRequest.getInstance().publishComment(topicId, sourceId, content,
                AccountUtils.getMemberId(context), Comment.class, subscriber);
    }

    private static void loadMarks(Context context, String kind, final Action1<HashMap<Long, Boolean>> action) {
        CTMediaCloudRequest.getInstance().requestMemberMarks(kind, AccountUtils.getMemberId(context),
                new TypeReference<HashMap<Long, Boolean>>() {
                }.getType(),
                new CmsSubscriber<HashMap<Long, Boolean>>(context) {
                    @Override
                    public void onSuccess(HashMap<Long, Boolean> map) {
                        action.call(map);
                    }

                    @Override
                    public void onFailure(String error) {
                        action.call(null);
                    }
                });
    }
}
