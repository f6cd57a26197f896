/*
 * Robolectric tests cover the short-video grid, the full-screen video feed it opens and the
 * single-video player. setUp stores member id m1 in the "account" preferences and serves list "v"
 * with 21 items: item i has title vi, digg i and video vi.mp4, and content id i except item 21,
 * which reuses id 2. openGrid opens the grid and waits for its first page of 20 items. The
 * repeated id 2 lets videoGrid check that one EventBus update reaches both cells showing that
 * content, and videoFeed checks that a like made in the feed reaches the grid.
 */
package com.drabetro.cloud.activities;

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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.CmsServer;

/**
 * The short-video grid, the video feed and the player against the CMS stand-in. List
 * "v" holds 21 videos (two pages of 20); video i has content id i and i likes, except the last,
 * which has content id 2 again. Member m1 is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the screens read m1 as soon as they start.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("memberid", "m1").commit();
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            items.append(i > 1 ? "," : "").append("{\"contentid\":\"").append(i < 21 ? i : 2)
                    .append("\",\"title\":\"v").append(i).append("\",\"digg\":").append(i)
                    .append(",\"video\":\"http://127.0.0.1/v").append(i).append(".mp4\"}");
        }
        server = new CmsServer("{\"lists\":{\"v\":[" + items + "]}}");
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoGrid() throws Exception {
        Activity grid = openGrid();
        RecyclerView cells = grid.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = grid.findViewById(R.id.smart_refresh_layout);
        // The first call starts loading the second page; once all 21 items are in, a further call
        // returns false because nothing is left to load.
        assertTrue(refresh.autoLoadMore());
        await(() -> cells.getAdapter().getItemCount() == 21);
        assertFalse(refresh.autoLoadMore());

        // Position 1 holds v2 (content id 2); the feed intent carries that position and the whole
        // list of 21.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent feed = shadowOf(app).getNextStartedActivity();
        assertEquals(TikTokVideoActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(1, feed.getIntExtra("position", -1));
        assertEquals(21, ((List<?>) feed.getSerializableExtra("list")).size());

        // A NewItem with content id 2 and digg 9 posted on the bus must update every cell with
        // that id: position 1 and position 20.
        NewItem update = new NewItem();
        update.setContentid("2");
        update.setDigg(9);
        EventBus.getDefault().post(update);
        await(() -> "9".equals(likes(cells, 1)));
        // Position 20 has to be scrolled into view before likes can read it, since likes returns
        // null for an unbound cell.
        cells.scrollToPosition(20);
        await(() -> "9".equals(likes(cells, 20)));
    }

    @Test
    public void videoFeed() throws Exception {
        Activity grid = openGrid();
        RecyclerView cells = grid.findViewById(R.id.recycler_view);
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The feed is opened with the exact intent the grid started.
        Activity feed = open(TikTokVideoActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        await(() -> video(pages, 1) != null);
        // Page 1 gets a VideoView in its video_container, playing v2's URL and already started.
        assertEquals("http://127.0.0.1/v2.mp4", shadowOf(video(pages, 1)).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video(pages, 1)).getCurrentVideoState());
        View page = pages.findViewHolderForAdapterPosition(1).itemView;
        // Each page is as tall as the feed list, so there is one video per screen.
        assertEquals(pages.getHeight(), page.getHeight());
        assertEquals("v2", text(page, R.id.tv_titles));

        // With the preferences cleared there is no member id, so tapping like starts LoginActivity
        // and the like is not counted.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
        page.findViewById(R.id.iv_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("memberid", "m1").commit();
        page.findViewById(R.id.iv_like).performClick();
        // v2 starts with 2 likes; the signed-in tap raises it to 3.
        assertEquals("3", text(page, R.id.txt_like_num));
        page.findViewById(R.id.iv_collection).performClick();
        // Collecting is toggled with awaits, since the count changes only after an asynchronous
        // update: first to 1, then back to 0.
        await(() -> "1".equals(text(page, R.id.txt_collection_num)));
        page.findViewById(R.id.iv_collection).performClick();
        await(() -> "0".equals(text(page, R.id.txt_collection_num)));
        page.findViewById(R.id.iv_comment).performClick();
        Intent comments = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShortVideoCommentActitivy.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets the video's content id as topicSourceId.
        assertEquals("2", comments.getStringExtra("topicSourceId"));

        // Scrolling to page 2 makes a player for v3.
        pages.smoothScrollToPosition(2);
        await(() -> video(pages, 2) != null);
        assertEquals("http://127.0.0.1/v3.mp4", shadowOf(video(pages, 2)).getVideoPath());

        // The grid still shows 2 likes while the feed is open; it shows the new count of 3 only
        // after the feed is closed with the back button.
        assertEquals("2", likes(cells, 1));
        feed.findViewById(R.id.tv_back).performClick();
        assertTrue(feed.isFinishing());
        await(() -> "3".equals(likes(cells, 1)));
    }

    @Test
    public void player() throws Exception {
        Activity player = open(QuanZiVideoPalyActivity.class,
                new Intent(app, QuanZiVideoPalyActivity.class).putExtra("url", "http://127.0.0.1/q.mp4"));
        VideoView video = player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://127.0.0.1/q.mp4", shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // 65000 ms is 1 minute 5 seconds, shown as "01:05" once the prepared listener, called by
        // hand here, has run.
        shadow.setDuration(65000);
        shadow.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:05", text(player.getWindow().getDecorView(), R.id.total_time));
        video.seekTo(3000);
        // One second of looper time lets the progress update write the 3000 ms position as
        // "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:03", text(player.getWindow().getDecorView(), R.id.play_time));

        // A tap on rl_click pauses the video and shows iv_icon; a second tap starts it again.
        player.findViewById(R.id.rl_click).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_icon).getVisibility());
        player.findViewById(R.id.rl_click).performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        Bundle drag = new Bundle();
        // The seek bar works in milliseconds: setting its progress to 30000 seeks the video to
        // 30000 and shows "00:30".
        drag.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 30000);
        SeekBar seekBar = player.findViewById(R.id.seekbar);
        assertTrue(seekBar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, drag));
        assertEquals(30000, video.getCurrentPosition());
        assertEquals("00:30", text(player.getWindow().getDecorView(), R.id.play_time));

        // Back finishes the screen and leaves no pending message with what 1 on progressHandler.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        assertFalse(((QuanZiVideoPalyActivity) player).progressHandler.hasMessages(1));
    }

    /** The grid of list "v" with its first page shown. */
    private Activity openGrid() throws InterruptedException {
        Activity grid = open(ShortVideoActivity.class, new Intent(app, ShortVideoActivity.class)
                .putExtra("listType", "v").putExtra("title", "Videos"));
        RecyclerView cells = grid.findViewById(R.id.recycler_view);
        // Waiting for position 1 to be bound as well lets callers click it straight away.
        await(() -> cells.getAdapter().getItemCount() == 20 && cells.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so its first requests are
        // already sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The player in the video container of the page at position, if there is one. */
    private static VideoView video(RecyclerView pages, int position) {
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        // Null for an unbound holder or a page without a video container.
        ViewGroup container = holder == null ? null : holder.itemView.findViewById(R.id.video_container);
        // An empty container also gives null, so await can poll until the page has made its
        // player.
        return container == null || container.getChildCount() == 0 ? null : (VideoView) container.getChildAt(0);
    }

    /** The like count shown by the grid cell at position, or null while it is not laid out. */
    private static String likes(RecyclerView cells, int position) {
        RecyclerView.ViewHolder holder = cells.findViewHolderForAdapterPosition(position);
        // Returning null instead of failing lets await keep polling until the cell is bound.
        return holder == null ? null : text(holder.itemView, R.id.txt_like_num);
    }

    private static String text(View view, int id) {
        // Throws if id is missing from view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
