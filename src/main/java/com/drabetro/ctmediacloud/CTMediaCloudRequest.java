package com.drabetro.ctmediacloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's client of the CMS server. Each request runs on a background thread and answers on the
 * subscriber on the main thread, unless its OpenCmsClient was cancelled first.
 */
public class CTMediaCloudRequest {
    private static CTMediaCloudRequest instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * Points the app at another CMS server than the default of R.string.cms_base_url, e.g. a
     * stand-in on this machine. A null url goes back to the default.
     */
    public static void setBaseUrl(Context context, String baseUrl) {
        context.getSharedPreferences("cms", Context.MODE_PRIVATE).edit().putString("base_url", baseUrl).commit();
    }

    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences("cms", Context.MODE_PRIVATE)
                .getString("base_url", context.getString(R.string.cms_base_url));
    }

    /** A page of a topic's comments; the topic is found by topicId, or by sourceId when it is 0. */
    public <T> OpenCmsClient requestTopicComments(long topicId, String sourceId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "comments", clazz, subscriber,
                "topic_id", topicId, "source_id", sourceId, "page", page, "page_size", pageSize);
    }

    /** Adds a comment to the topic; answers the new comment. */
    public <T> OpenCmsClient publishComment(long topicId, String sourceId, String content, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("POST", "comments", clazz, subscriber,
                "topic_id", topicId, "source_id", sourceId, "content", content, "member_id", memberId);
    }

    /** The ids the member has marked with kind ("support", "oppose"), as id -> true. */
    public <T> OpenCmsClient requestMemberMarks(String kind, String memberId, Type type, CmsSubscriber<T> subscriber) {
        return request("GET", "marks", type, subscriber, "kind", kind, "member_id", memberId);
    }

    /** A page of the news list named by trsUrl, or by listType when trsUrl is empty. */
    public <T> OpenCmsClient requestMoreList(int page, int pageSize, String listType, String isSpecialList, String trsUrl, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "list", clazz, subscriber, "page", page, "page_size", pageSize,
                "list_type", listType, "is_special_list", isSpecialList, "trs_url", trsUrl);
    }

    /** A page of the news list named by trsUrl, or by listType when trsUrl is empty. */
    public <T> OpenCmsClient requestTvBroadcast(int page, int pageSize, String showType, int listType, String trsUrl, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "list", clazz, subscriber, "page", page, "page_size", pageSize,
                "show_type", showType, "list_type", listType, "trs_url", trsUrl);
    }

    /** The site's live TV channels (stream) and radio channels (radio). */
    public <T> OpenCmsClient requestTvBroadcast(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "tv_broadcast", clazz, subscriber);
    }

    /** A page of the live list. */
    public <T> OpenCmsClient liveList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "live", clazz, subscriber, "page", page, "page_size", pageSize);
    }

    /** The channels that url lists; page -1 asks for all of them. */
    public <T> OpenCmsClient requestDemand(int page, String url, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "channels", clazz, subscriber, "page", page, "url", url);
    }

    /** The member likes the content; answers {contentid, count}, how many members like it. */
    public OpenCmsClient like(String contentId, String memberId, CmsSubscriber<Object> subscriber) {
        return request("POST", "like", Object.class, subscriber, "contentid", contentId, "member_id", memberId);
    }

    /** The member collects the content; answers {contentid, count}, how many members collect it. */
    public OpenCmsClient collect(String contentId, String memberId, CmsSubscriber<Object> subscriber) {
        return request("POST", "collect", Object.class, subscriber, "contentid", contentId, "member_id", memberId);
    }

    /** The member no longer collects the content; answers {contentid, count} as collect does. */
    public OpenCmsClient cancelCollect(String contentId, String memberId, CmsSubscriber<Object> subscriber) {
        return request("POST", "cancel_collect", Object.class, subscriber, "contentid", contentId, "member_id", memberId);
    }

    /** The items of a kind ("content", "video", "leader") that the member has collected. */
    public <T> OpenCmsClient requestMemberCollects(String kind, String memberId, Type type, CmsSubscriber<T> subscriber) {
        return request("GET", "collects", type, subscriber, "type", kind, "member_id", memberId);
    }

    /** A leader's report collection: its title, link, top area and the list of its TRS url. */
    public <T> OpenCmsClient requestSpecialListData(String trsUrl, String contentId, String siteId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "special", clazz, subscriber, "trsurl", trsUrl, "contentid", contentId, "siteid", siteId);
    }

    /** The poster with the id. */
    public <T> OpenCmsClient requestPoster(int posterId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "poster", clazz, subscriber, "poster_id", posterId);
    }

    /** The app's start config. */
    public <T> OpenCmsClient requestStartConfig(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "start", clazz, subscriber);
    }

    /** The app's menu. */
    public <T> OpenCmsClient requestMenu(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "menu", clazz, subscriber);
    }

    /** A fresh token of the circle pages for the device and the member (null when signed out). */
    public <T> OpenCmsClient requestLegalToken(String uuid, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("POST", "token", clazz, subscriber, "uuid", uuid, "member_id", memberId);
    }

    /** A page of the video news of a readme part (its menu and content id). */
    public <T> OpenCmsClient requestReadmeVideoNews(int moduleMenuId, String contentId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "readme_video", clazz, subscriber, "module_menu_id", moduleMenuId, "content_id", contentId,
                "page", page, "page_size", pageSize);
    }

    /** Uploads the member's video (name, content in Base64); answers what the server kept. */
    public <T> OpenCmsClient uploadVideo(String name, String video, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("POST", "upload", clazz, subscriber, "name", name, "video", video, "member_id", memberId);
    }

    /**
     * Sends params (name, value pairs; null values left out) to path under the base url, as the
     * query of a GET or the form of a POST, and parses the JSON answer into type.
     */
    private <T> OpenCmsClient request(final String method, String path, final Type type, final CmsSubscriber<T> subscriber, Object... params) {
        final OpenCmsClient client = new OpenCmsClient();
        final String url = getBaseUrl(subscriber.getContext()) + path;
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                        .append(Uri.encode(String.valueOf(params[i + 1])));
            }
        }
        final String query = form.toString();
        executor.execute(() -> {
            T result = null;
            String error = null;
            try {
                boolean post = "POST".equals(method);
                HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
                conn.setRequestMethod(method);
                if (post) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                    result = JSON.parseObject(body.toString("UTF-8"), type);
                } else {
                    error = body.toString("UTF-8");
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final T answer = result;
            final String failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (client.isCancelled()) {
                    return;
                }
                if (failure == null) {
                    subscriber.onSuccess(answer);
                } else {
                    subscriber.onFailure(failure);
                }
            });
        });
        return client;
    }
}
