/*
 * Covers the collections screen with its three tabs, collecting from the video feed, the leader
 * details screen with its web page, share dialog and back handling, and LeaderAdapter's thumbnail
 * fallback, all under Robolectric against an inline CmsServer. setUp signs in member m1 through
 * the account preferences and points the app at the server; tearDown stops it. A pager page is
 * found through FragmentPagerAdapter's switcher tag and polled through Await until its first row
 * shows the wanted text. opened reads the started item back out of the last intent, either from a
 * list and position or from a single newItem extra.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.Await;
import com.drabetro.cloud.adapters.LeaderAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.xjmty.mlyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.CmsServer;

/**
 * My collections and the leader reports against the CMS stand-in. List "n" holds news 1,
 * video 2 (12345 views) and leader 3; member m1, signed in, has collected 1 and 3. Leader 3's
 * report collection is special 3 (no title of its own) with the reports of list "trs:l", and its
 * poster is poster 5.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndLeaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("memberid", "m1").commit();
        // The collect marks for m1 hold content ids as strings. The special keyed by 3 gives the
        // leader page's link, and poster 5 gives an image URL.
        server = new CmsServer("{\"lists\":{\"n\":[{\"contentid\":\"1\",\"title\":\"News one\"},"
                + "{\"contentid\":\"2\",\"title\":\"Clip\",\"video\":\"http://127.0.0.1/c.mp4\",\"pv\":12345},"
                + "{\"contentid\":\"3\",\"title\":\"Leader L\",\"leaderName\":\"L\",\"trsurl\":\"trs:l\",\"poster_id\":5}],"
                + "\"trs:l\":[{\"contentid\":\"31\",\"title\":\"Report\"}]},"
                + "\"marks\":{\"collect\":{\"m1\":[\"1\",\"3\"]}},"
                + "\"specials\":{\"3\":{\"link\":\"http://127.0.0.1/l\",\"contentid\":\"3\"}},"
                + "\"posters\":{\"5\":{\"image\":\"http://127.0.0.1/p.png\"}}}");
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myCollections() throws Exception {
        // The video is collected in the video feed.
        NewItem clip = new NewItem();
        clip.setContentid("2");
        clip.setVideo("http://127.0.0.1/c.mp4");
        // The feed is opened with a one-item list and position 0, the same extras opened later
        // reads back.
        Activity feed = open(TikTokVideoActivity.class, new Intent(app, TikTokVideoActivity.class)
                .putExtra("list", new ArrayList<>(List.of(clip))).putExtra("position", 0));
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        // The page's view holder exists only after the RecyclerView lays out, so it is awaited
        // before its collect icon is tapped.
        Await.await(() -> pages.findViewHolderForAdapterPosition(0) != null);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        page.findViewById(R.id.iv_collection).performClick();
        // Tapping collect raises the clip's collection count to 1 once the server answers.
        Await.await(() -> "1".equals(text(page, R.id.txt_collection_num)));

        FragmentActivity screen = open(SixCollectsNewsActivity.class, new Intent(app, SixCollectsNewsActivity.class));
        RecyclerView tabs = screen.findViewById(R.id.recycler_view);
        ViewPager pager = screen.findViewById(R.id.broke_containerpager);
        // The three tabs are news, videos and leaders; the first starts selected.
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertSelected(tabs, 0);
        // The news page's first row is News one, and tapping it starts the news detail screen for
        // content 1.
        RecyclerView news = await(screen, 0, R.id.title, "News one");
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", opened(NewsDetailActivity.class).getContentid());

        // A swipe to the left turns to the videos, a tap on the last tab to the leaders.
        pager.beginFakeDrag();
        // A negative drag moves the content to the left. Dragging 70% of the page width carries
        // the pager on to page 1, which the next line checks.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(tabs, 1);
        // 12345 views are shown as 1.2w, that is 12345/10000 to one decimal.
        RecyclerView videos = await(screen, 1, R.id.tv_look_num, "Views 1.2w");
        // Only the item with a video URL is listed under videos.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Clip", text(videos.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewItem video = opened(TikTokVideoActivity.class);
        assertEquals("2", video.getContentid());
        // The clip was collected at the start of this test, so the opened video arrives marked
        // collected.
        assertEquals(1, video.getIs_collected());

        // Tapping the last tab moves the pager directly, with no swipe.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);
        RecyclerView leaders = await(screen, 2, R.id.tv_name, "Leader L");
        leaders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3", opened(LeaderDetailsActivity.class).getContentid());
    }

    @Test
    public void leaderDetails() throws Exception {
        NewItem leader = new NewItem();
        leader.setContentid("3");
        leader.setTrsurl("trs:l");
        leader.setSiteid("1");
        leader.setLeaderName("L");
        leader.setPoster_id(5);
        // Leader 3's trsurl, poster id and name match the server's lists, specials and posters.
        Activity screen = open(LeaderDetailsActivity.class, leaderIntent(leader));
        // The WebDetailFragment adds its web view to link_frame only after the special is fetched,
        // so it is awaited.
        Await.await(() -> web(screen) != null);
        WebView web = web(screen);
        // The page loaded is the link of special 3.
        assertEquals("http://127.0.0.1/l", shadowOf(web).getLastLoadedUrl());
        // A dialog opens once the screen has loaded. It is dismissed so the share dialog opened
        // next is the latest one.
        Await.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.title_right).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog's title is the leader name followed by a fixed suffix.
        assertEquals("L报道集", shadowOf(share).getTitle().toString());
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming posts work to the main looper; idling runs it so the chooser intent has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the special's link with the leader's trsurl appended as a trsurl
        // query parameter.
        assertEquals("http://127.0.0.1/l?trsurl=trs:l", send.getStringExtra(Intent.EXTRA_TEXT));

        // A link followed in the page: back steps back through it, then close closes.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/l");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/l/2");
        // Reporting a visited page with two history entries makes the close button appear.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "http://127.0.0.1/l/2", false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close_text).getVisibility());
        // With history to go back to, the left title button calls goBack once instead of
        // finishing.
        screen.findViewById(R.id.title_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.close_text).performClick();
        assertTrue(screen.isFinishing());

        // An empty result shows no data, and back closes; a missing content id closes at once.
        leader.setContentid("4");
        // Content id 4 has no special on the server, so the screen shows no_data, and back then
        // finishes it.
        Activity empty = open(LeaderDetailsActivity.class, leaderIntent(leader));
        Await.await(() -> empty.findViewById(R.id.loading_text).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_data), text(empty.getWindow().getDecorView(), R.id.loading_text));
        empty.findViewById(R.id.title_left).performClick();
        assertTrue(empty.isFinishing());
        leader.setContentid(null);
        // With no content id, the screen finishes during create.
        assertTrue(Robolectric.buildActivity(LeaderDetailsActivity.class, leaderIntent(leader)).create().get().isFinishing());
    }

    @Test
    public void leaderAdapter() throws Exception {
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        LeaderAdapter adapter = new LeaderAdapter();
        NewItem item = new NewItem();
        item.setTitle("Report one");
        // The thumb URL points at port 1 of the local host. The test expects the icon to hold the
        // default leader thumb resource, not an image from that URL.
        item.setThumb("http://127.0.0.1:1/none.png");
        adapter.setList(List.of(item));
        list.setAdapter(adapter);
        screen.setContentView(list);
        Await.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Report one", text(row, R.id.text));
        Drawable thumb = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        assertEquals(R.drawable.default_leader_thumb, shadowOf(thumb).getCreatedFromResId());
    }

    private Intent leaderIntent(NewItem leader) {
        return new Intent(app, LeaderDetailsActivity.class).putExtra("newItem", leader);
    }

    /** The web view of the screen's WebDetailFragment, once it is there. */
    private static WebView web(Activity screen) {
        ViewGroup frame = screen.findViewById(R.id.link_frame);
        // Returns null until the fragment has added its web view as link_frame's first child.
        return frame.getChildCount() == 0 ? null : (WebView) frame.getChildAt(0);
    }

    /** The tab at selected has the theme colour, the others grey. */
    private static void assertSelected(RecyclerView tabs, int selected) throws InterruptedException {
        // The loop bound is the fixed three tabs. tab copies i because the lambda needs an
        // effectively final value.
        for (int i = 0; i < 3; i++) {
            int tab = i;
            int colour = tabs.getContext().getColor(i == selected ? R.color.theme_color : R.color.color_757575);
            Await.await(() -> tabs.findViewHolderForAdapterPosition(tab) != null
                    && ((TextView) tabs.findViewHolderForAdapterPosition(tab).itemView).getCurrentTextColor() == colour);
        }
    }

    /** The list of the screen's page at position, once its first row shows text in view id. */
    private static RecyclerView await(FragmentActivity screen, int position, int id, String text) throws InterruptedException {
        // A one-slot array lets the lambda hand the found list back out. It holds whatever was
        // found on the last poll.
        RecyclerView[] list = new RecyclerView[1];
        Await.await(() -> {
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // page fragments.
            Fragment page = screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.broke_containerpager + ":" + position);
            // A page that is not created yet or has no view gives null, and polling continues.
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            RecyclerView.ViewHolder row = list[0] == null ? null : list[0].findViewHolderForAdapterPosition(0);
            return row != null && text.equals(text(row.itemView, id));
        });
        return list[0];
    }

    /** The item of the screen the app opened last, which must be screen. */
    @SuppressWarnings("unchecked")
    private NewItem opened(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails unless the last started activity is the expected screen. getNextStartedActivity
        // also consumes that intent, so each call sees the next start.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Screens opened with a list take the item at position, defaulting to 0; the rest carry a
        // single newItem.
        if (intent.hasExtra("list")) {
            return ((List<NewItem>) intent.getSerializableExtra("list")).get(intent.getIntExtra("position", 0));
        }
        return (NewItem) intent.getSerializableExtra("newItem");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
