/*
 * Robolectric tests cover the live TV and radio screen, the on-demand list, the channel list
 * screens and the channel detail player. setUp serves TV channels t1..t5, radio channels r1 and r2
 * (only r2 with a default_thumb), list "d:a" with 25 items and the on-demand index "trs:demand"
 * naming channels A and B. Detail intents carry type 1 for TV and 2 for radio, and assertChannel
 * checks the name, thumb and type sent with them. fiveTvBroadcast stops the server and calls setUp
 * again, so each of its two loading views is seen failing and then retried on its own.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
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


import server.CmsServer;

/**
 * The TV, radio and on-demand screens against the CMS stand-in: 5 TV channels t1..t5, 2
 * radio channels r1, r2 (r2 with a default_thumb); the TRS url "trs:demand" lists on-demand
 * channels A ("d:a", 25 items, pages of 20) and B.
 */
@RunWith(RobolectricTestRunner.class)
public class TvRadioScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            // Items a1..a25, each served with thumb_ratio 3.
            items.append(i > 1 ? "," : "").append("{\"contentid\":\"a").append(i).append("\",\"title\":\"a")
                    .append(i).append("\",\"thumb_ratio\":3}");
        }
        // The replace adds default_thumb to r2's object alone, since "name":"r2" occurs once in
        // the radio JSON.
        server = new CmsServer("{\"tv_broadcast\":{\"stream\":[" + channels("t", 5) + "],\"radio\":["
                + channels("r", 2).replace("\"name\":\"r2\"", "\"name\":\"r2\",\"default_thumb\":\"r2.png\"")
                + "]},\"lists\":{\"d:a\":[" + items + "],\"trs:demand\":[{\"channelUrl\":\"d:a\",\"channelTitle\":\"A\"},"
                + "{\"channelUrl\":\"d:b\",\"channelTitle\":\"B\"}]}}");
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fiveTvBroadcast() throws Exception {
        // In TV mode the screen loads channels and the on-demand index, and shows the more link.
        Activity tv = open(five(true));
        RecyclerView channels = tv.findViewById(R.id.recycler_view);
        RecyclerView demand = tv.findViewById(R.id.recycler_view_danbo);
        await(() -> count(channels) == 5 && count(demand) == 2);
        assertEquals(View.VISIBLE, tv.findViewById(R.id.ll_to_more).getVisibility());
        // TV channel t1 has no default_thumb, so the detail intent carries a null thumb and type
        // 1.
        assertChannel(tap(channels, 0), "t1", null, 1);
        Intent list = tap(demand, 1);
        assertEquals(DemandNewsActivity.class.getName(), list.getComponent().getClassName());
        // Tapping on-demand channel B opens DemandNewsActivity with B's channelUrl as trsUrl.
        assertEquals("d:b", list.getStringExtra("trsUrl"));
        tv.findViewById(R.id.ll_to_more).performClick();
        // The more link of the TV mode asks the list screen for type 0.
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));

        Activity radio = open(five(false));
        RecyclerView radios = radio.findViewById(R.id.recycler_view);
        await(() -> count(radios) == 2);
        // Radio mode hides the more link, and tapping r2 sends its default_thumb with type 2.
        assertEquals(View.GONE, radio.findViewById(R.id.ll_to_more).getVisibility());
        assertChannel(tap(radios, 1), "r2", "r2.png", 2);

        server.stop();
        // Pulling to refresh with the server stopped makes the channel loading view show
        // load_failed.
        assertTrue(((SmartRefreshLayout) tv.findViewById(R.id.smart_refresh_layout)).autoRefresh());
        await(() -> failed(tv.findViewById(R.id.loading_view)));
        Activity retry = open(five(true));
        // A screen opened while the server is down shows load_failed in both loading views.
        await(() -> failed(retry.findViewById(R.id.loading_view)) && failed(retry.findViewById(R.id.loading_view_two)));
        setUp();
        // Retrying the on-demand loading view reloads only the on-demand list; the channel view
        // stays failed until its own retry is tapped.
        retry.findViewById(R.id.loading_view_two).findViewById(R.id.loading_text).performClick();
        await(() -> count(retry.findViewById(R.id.recycler_view_danbo)) == 2);
        assertTrue(failed(retry.findViewById(R.id.loading_view)));
        retry.findViewById(R.id.loading_view).findViewById(R.id.loading_text).performClick();
        await(() -> count(retry.findViewById(R.id.recycler_view)) == 5);
    }

    @Test
    public void demandNews() throws Exception {
        Activity screen = open(new Intent(app, DemandNewsActivity.class).putExtra("trsUrl", "d:a").putExtra("title", "A"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefreshLayout);
        // The first page holds 20 of the 25 items.
        await(() -> count(list) == 20);
        // Without isVoice the screen stores thumb_ratio 15 on its items, although 3 was served;
        // with isVoice the served 3 is kept.
        assertEquals(15, item(list, 0).getThumb_ratio());
        assertTrue(refresh.autoLoadMore());
        // Loading more appends the remaining 5 items; a refresh then brings back only the first
        // page of 20.
        await(() -> count(list) == 25);
        assertTrue(refresh.autoRefresh());
        await(() -> count(list) == 20);
        // The tapped row's item is sent as "newItem"; position 1 holds a2.
        assertEquals("a2", ((NewItem) tap(list, 1).getSerializableExtra("newItem")).getContentid());

        Activity voice = open(new Intent(app, DemandNewsActivity.class).putExtra("trsUrl", "d:a").putExtra("isVoice", true));
        await(() -> count(voice.findViewById(R.id.recyclerView)) == 20);
        assertEquals(3, item(voice.findViewById(R.id.recyclerView), 0).getThumb_ratio());
    }

    @Test
    public void channelLists() throws Exception {
        // Type 1 makes the list screen show radio channels under watch_radio_channel, and they
        // open with detail type 2.
        Activity more = open(new Intent(app, FiveTvLisActivity.class).putExtra("type", 1));
        assertEquals(app.getString(R.string.watch_radio_channel), title(more));
        RecyclerView radios = more.findViewById(R.id.recycler_view);
        await(() -> count(radios) == 2);
        assertChannel(tap(radios, 0), "r1", null, 2);

        // Type 0 makes the screen show TV channels under television, and they open with detail
        // type 1.
        Activity tv = open(new Intent(app, TvBroadcastActivity.class).putExtra("type", 0).putExtra("newType", true));
        assertEquals(app.getString(R.string.television), title(tv));
        RecyclerView channels = tv.findViewById(R.id.recycler_view);
        await(() -> count(channels) == 5);
        assertChannel(tap(channels, 4), "t5", null, 1);
    }

    @Test
    public void channelDetail() throws Exception {
        TvBroadcastItemEntity channel = new TvBroadcastItemEntity();
        channel.setName("t1");
        channel.setUrl("http://127.0.0.1/t1.m3u8");
        // The thumb is an android.resource URI of a bundled drawable, so the image loads without
        // the network.
        channel.setThumb("android.resource://" + app.getPackageName() + "/" + R.drawable.new_listen_radio);
        Activity screen = open(new Intent(app, TvBroadcastDetailActivity.class).putExtra("itemEntity", channel).putExtra("type", 1));
        assertEquals("t1", title(screen));
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        // The detail screen plays the channel URL and starts as soon as it is created.
        assertEquals(channel.getUrl(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        await(() -> ((ImageView) screen.findViewById(R.id.thumb)).getDrawable() != null);
    }

    private Intent five(boolean isTv) {
        // isTv picks TV mode or radio mode; trs_url names the on-demand index served by setUp.
        return new Intent(app, FiveTvBroadcastActivity.class).putExtra("trs_url", "trs:demand").putExtra("title", "Live").putExtra("isTv", isTv);
    }

    private static String channels(String prefix, int n) {
        StringBuilder json = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append("{\"name\":\"").append(prefix).append(i)
                    .append("\",\"url\":\"http://127.0.0.1/").append(prefix).append(i).append(".m3u8\"}");
        }
        return json.toString();
    }

    private static void assertChannel(Intent intent, String name, String thumb, int type) {
        assertEquals(TvBroadcastDetailActivity.class.getName(), intent.getComponent().getClassName());
        TvBroadcastItemEntity channel = (TvBroadcastItemEntity) intent.getSerializableExtra("itemEntity");
        assertEquals(name, channel.getName());
        // thumb is null for channels served without default_thumb.
        assertEquals(thumb, channel.getThumb());
        // A missing "type" extra reads as 0, which matches neither 1 nor 2.
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    /** Taps the row at position once it is laid out; returns the Intent that the tap started. */
    private Intent tap(RecyclerView list, int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's intent can be read
        // only once.
        return shadowOf(app).getNextStartedActivity();
    }

    private static NewItem item(RecyclerView list, int position) {
        // Unchecked cast; it holds only for lists whose adapter is a RecyclerBaseAdapter of
        // NewItem, such as the on-demand list.
        return ((RecyclerBaseAdapter<NewItem>) list.getAdapter()).getItem(position);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static boolean failed(View loadingView) {
        // A hidden loading view never counts as failed, even if its text still reads load_failed.
        return loadingView.getVisibility() == View.VISIBLE && ((TextView) loadingView.findViewById(R.id.loading_text))
                .getText().toString().equals(loadingView.getContext().getString(R.string.load_failed));
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_middle)).getText().toString();
    }

    private static Activity open(Intent intent) throws Exception {
        // Same as open in the other tests: the activity class comes from the intent's component
        // and is set up through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
