/*
 * Drives the news detail screen and the comment list, short-video comment, reply and floor-list
 * screens under Robolectric against a CmsServer built from inline JSON. Checks cover row order,
 * support and oppose marks, paging, empty and failed loads, and reply results. setUp stores member
 * m1 in the account preferences before any screen opens, and startServer points the app at a fresh
 * server. Tests also call startServer after stopping the server, to bring it back mid-test. Every
 * wait goes through Await, which pumps the main looper while answers arrive.
 */
package com.drabetro.cloud;

import static com.drabetro.cloud.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.CommentFloorListFiveActivity;
import com.drabetro.cloud.activities.NewCommentListActitivy;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.activities.ShortVideoCommentActitivy;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xjmty.mlyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;


import server.CmsServer;

/**
 * The news detail and comment screens, started as the app starts them, against the CMS
 * stand-in. Topic "100" has 25 comments (2 pages of 20), comment 1 is hot; member m1 supports
 * comment 1 and opposes comment 2. Source "200" has no comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced each time startServer runs; tearDown stops whichever server is current.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the member id is in place before any screen reads it.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("memberid", "m1").commit();
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startServer() throws Exception {
        StringBuilder comments = new StringBuilder();
        // Builds 25 comment objects joined by commas. The comma is skipped for the first one, so i
        // = 1 gives {"comment_id":1,"content":"c1","passport":"p"}.
        for (int i = 1; i <= 25; i++) {
            comments.append(i > 1 ? "," : "").append("{\"comment_id\":").append(i)
                    .append(",\"content\":\"c").append(i).append("\",\"passport\":\"p\"}");
        }
        // One topic (id 7, source 100) lists comment 1 as hot. The marks map gives member m1
        // support on comment 1 and oppose on comment 2.
        server = new CmsServer("{\"topics\":[{\"topic_id\":7,\"source_id\":\"100\",\"hots\":[1],\"comments\":["
                + comments + "]}],\"marks\":{\"support\":{\"m1\":[1]},\"oppose\":{\"m1\":[2]}}}");
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @Test
    public void newsDetail() throws Exception {
        NewItem item = new NewItem();
        item.setContentid("100");
        item.setUrl("http://127.0.0.1/news/100.html");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityUtils only starts the detail screen. The started intent is read back from the
        // application and then built with open, the same way the app's own launch would run.
        ActivityUtils.startNewsDetailActivity(host, new Intent(), new Bundle(), item, true);
        Activity detail = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The detail screen loads the item's own URL into its web view.
        assertEquals(item.getUrl(), shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        ListView list = detail.findViewById(R.id.comment_list);
        // 23 rows = hot header + hot comment c1 + new header + the first page of 20 new comments.
        await(() -> list.getCount() == 23);
        assertEquals(app.getString(R.string.hot_comments), text(list, 0));
        assertEquals("c1", text(list, 1));
        assertEquals(app.getString(R.string.new_comments), text(list, 2));
        // Row 1 is the hot c1 and row 4 is c2, the second new comment after the header at row 2.
        // The marks arrive after the comments, so this waits. row builds a fresh view on each
        // call, so it shows the adapter's current state.
        await(() -> row(list, 1).findViewById(R.id.comment_support).isSelected()
                && row(list, 4).findViewById(R.id.comment_oppose).isSelected());
        assertFalse(row(list, 4).findViewById(R.id.comment_support).isSelected());
        SmartRefreshLayout refresh = detail.findViewById(R.id.smart_refresh_layout);
        // The first load-more starts and brings the last 5 comments (28 rows). The second returns
        // false because no page is left after 25.
        assertTrue(refresh.autoLoadMore());
        await(() -> list.getCount() == 28);
        assertFalse(refresh.autoLoadMore());

        // Source 200 has no topic on the server, so the screen shows its no-comment layout instead
        // of rows.
        item.setContentid("200");
        ActivityUtils.startNewsDetailActivity(host, new Intent(), new Bundle(), item, true);
        Activity empty = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> empty.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE);

        // Started with no item extra, the detail screen finishes during create.
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class))
                .create().get().isFinishing());
    }

    @Test
    public void commentList() throws Exception {
        Activity screen = open(NewCommentListActitivy.class, listIntent(NewCommentListActitivy.class, "100"));
        PullToRefreshListView pull = screen.findViewById(R.id.comment_floor_listview);
        ListView list = comments(screen);
        // The pull-to-refresh list becomes visible only once the first page is in, so the wait
        // checks both.
        await(() -> list.getCount() == 23 && pull.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.hot_comments), text(list, 0));
        assertEquals(app.getString(R.string.new_comments), text(list, 2));
        pull.startLoading();
        await(() -> list.getCount() == 28);
        // With all 25 comments loaded, another load shows the data-is-over toast rather than
        // requesting again.
        pull.startLoading();
        assertEquals(app.getString(R.string.dataisover), ShadowToast.getTextOfLatestToast());

        // Tapping the write area starts ReplyCommentActivity for a result with request code 500.
        // Handing back a draft extra puts that text at the end of comment_desc.
        screen.findViewById(R.id.comment_floor_write_layout).performClick();
        IntentForResult reply = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReplyCommentActivity.class.getName(), reply.intent.getComponent().getClassName());
        assertEquals(500, reply.requestCode);
        shadowOf(screen).receiveResult(reply.intent, Activity.RESULT_OK, new Intent().putExtra("draft", "half"));
        assertTrue(((TextView) screen.findViewById(R.id.comment_desc)).getText().toString().endsWith("half"));

        Activity empty = open(NewCommentListActitivy.class, listIntent(NewCommentListActitivy.class, "200"));
        await(() -> loadingText(empty).equals(app.getString(R.string.no_comments)));

        // With the server stopped, loading shows load_failed. After a new server starts on a new
        // base URL, tapping that text retries and fills the first page.
        server.stop();
        Activity failed = open(NewCommentListActitivy.class, listIntent(NewCommentListActitivy.class, "100"));
        await(() -> loadingText(failed).equals(app.getString(R.string.load_failed)));
        startServer();
        failed.findViewById(R.id.loading_text).performClick();
        await(() -> comments(failed).getCount() == 23);

        // With can_comment false in the settings preferences, tapping the write area only shows
        // the notcomment toast.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("can_comment", false).commit();
        Activity closed = open(NewCommentListActitivy.class, listIntent(NewCommentListActitivy.class, "100"));
        closed.findViewById(R.id.comment_floor_write_layout).performClick();
        assertEquals(app.getString(R.string.notcomment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortVideoComments() throws Exception {
        Activity sheet = open(ShortVideoCommentActitivy.class, listIntent(ShortVideoCommentActitivy.class, "100"));
        // The short-video sheet hides the title bar, shows its own comment header and pins the
        // window to the bottom.
        assertEquals(View.GONE, sheet.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_video_comment).getVisibility());
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
        await(() -> comments(sheet).getCount() == 23);
    }

    @Test
    public void replyAndFlutterList() throws Exception {
        Activity screen = open(NewCommentListActitivy.class, listIntent(NewCommentListActitivy.class, "100"));
        ListView list = comments(screen);
        await(() -> list.getCount() == 23);
        screen.findViewById(R.id.comment_floor_write_layout).performClick();
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();

        Activity reply = open(ReplyCommentActivity.class, request.intent);
        ((EditText) reply.findViewById(R.id.reply_edit)).setText("hello");
        // Sending finishes the reply screen with RESULT_OK and an empty draft. Passing that result
        // back to the list puts hello at row 3, the first row after the new-comments header.
        reply.findViewById(R.id.reply_send).performClick();
        await(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        assertEquals("", shadowOf(reply).getResultIntent().getStringExtra("draft"));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        await(() -> "hello".equals(text(list, 3)));

        Activity left = open(ReplyCommentActivity.class, request.intent);
        ((EditText) left.findViewById(R.id.reply_edit)).setText("later");
        // Leaving with back also returns RESULT_OK, carrying the unsent text as the draft.
        left.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(left).getResultCode());
        assertEquals("later", shadowOf(left).getResultIntent().getStringExtra("draft"));

        Activity five = open(CommentFloorListFiveActivity.class, listIntent(CommentFloorListFiveActivity.class, "100"));
        // The floor-list screen reads the comments fresh from the server and still shows 23 rows.
        // hello now heads the new comments, so the sent reply was stored on the server.
        await(() -> comments(five).getCount() == 23 && "hello".equals(text(comments(five), 3)));
    }

    private Intent listIntent(Class<?> screen, String sourceId) {
        // Every comment screen here reads the source id from topicSourceId; app_id and title are
        // fixed at 1 and T.
        return new Intent(app, screen).putExtra("topicSourceId", sourceId).putExtra("app_id", 1).putExtra("title", "T");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView comments(Activity screen) {
        // The comment list sits inside a PullToRefreshListView; getRefreshableView gives the inner
        // ListView.
        return ((PullToRefreshListView) screen.findViewById(R.id.comment_floor_listview)).getRefreshableView();
    }

    private static String text(ListView list, int position) {
        // Every adapter item, header rows included, is a CommentEntity. For a header row, content
        // holds the header label.
        return ((CommentEntity) list.getAdapter().getItem(position)).content;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view on every call.
        return list.getAdapter().getView(position, null, list);
    }

    private static String loadingText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.loading_text)).getText().toString();
    }
}
