/*
 * Opens the special, live, horizontal-more, native and TRS channel list screens under Robolectric
 * against an inline CmsServer. Checks cover paging in pages of 20, refresh back to the first page,
 * empty and failed loads with retry, and that tapping a row starts NewsDetailActivity with that
 * row's item. Tests stop the server and call startServer again, which builds a new server and
 * repoints the app's base URL. open builds any screen from its intent's component class, and
 * assertOpensDetail scrolls to a row, checks its title and reads the started intent.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.views.LoadingView;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.CmsServer;

/**
 * The news list screens, started as the app starts them, against the CMS stand-in. Lists
 * "special", "more" and "5" hold 25 items (pages of 20), "live" 22, "empty" none; the TRS url
 * "trs:channels" lists channels A (2 items) and B (3 items).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startServer() throws Exception {
        // Each list's items have content ids and titles of its prefix plus a 1-based number.
        // trs:channels lists the two channel URLs whose items sit under trs:a and trs:b.
        server = new CmsServer("{\"lists\":{\"special\":" + items("s", 25) + ",\"more\":" + items("m", 25)
                + ",\"5\":" + items("n", 25) + ",\"live\":" + items("l", 22) + ",\"empty\":[],\"trs:a\":"
                + items("a", 2) + ",\"trs:b\":" + items("b", 3) + ",\"trs:channels\":[{\"channelUrl\":\"trs:a\","
                + "\"channelTitle\":\"A\"},{\"channelUrl\":\"trs:b\",\"channelTitle\":\"B\"}]}}");
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @Test
    public void specialList() throws Exception {
        Activity screen = open(special("special")).get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh_layout);
        // Loads run in pages of 20: the first load-more adds the last 5, and then none is left. A
        // refresh drops back to the first 20, and load-more brings the list to 25 again.
        await(() -> count(list) == 20);
        assertTrue(refresh.autoLoadMore());
        await(() -> count(list) == 25);
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        await(() -> count(list) == 20);
        assertTrue(refresh.autoLoadMore());
        await(() -> count(list) == 25);
        // Position 1 is the second item, s2.
        assertOpensDetail(list, 1, "s2");

        Activity empty = open(special("empty")).get();
        await(() -> loadingText(empty).equals(app.getString(R.string.no_data)));

        server.stop();
        Activity failed = open(special("special")).get();
        // With the server down, the first load fails with load_failed. After a restart, tapping
        // that text retries and fills the first page.
        await(() -> loadingText(failed).equals(app.getString(R.string.load_failed)));
        startServer();
        failed.findViewById(R.id.loading_text).performClick();
        await(() -> count(failed.findViewById(R.id.recycler_view)) == 20);
    }

    @Test
    public void liveList() throws Exception {
        Activity screen = open(new Intent(app, LiveActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh_layout);
        await(() -> count(list) == 20);
        assertTrue(refresh.autoLoadMore());
        await(() -> count(list) == 22);
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        await(() -> count(list) == 20);
        // Stopping the server before this load-more makes it fail. The wait ends once the loading
        // view is idle, and after the restart a new load-more still brings the last 2 items, 22 in
        // all.
        server.stop();
        assertTrue(refresh.autoLoadMore());
        LoadingView loading = screen.findViewById(R.id.loading_view);
        await(() -> !loading.isLoading());
        startServer();
        assertTrue(refresh.autoLoadMore());
        await(() -> count(list) == 22);
        assertOpensDetail(list, 0, "l1");
    }

    @Test
    public void horizontalMoreNews() throws Exception {
        Activity screen = open(new Intent(app, HorizontalMoreNewsActivity.class).putExtra("title", "More")
                .putExtra("list_type", "more").putExtra("is_special_list", "0")).get();
        PullToRefreshRecyclerView pull = screen.findViewById(R.id.pull_to_recyclerview);
        LoadingView loading = screen.findViewById(R.id.loading_view);
        RecyclerView list = pull.getRefreshableView();
        await(() -> count(list) == 20);
        pull.startLoading();
        await(() -> count(list) == 25);
        // With all 25 loaded, another load ends without adding rows, so the wait is on loading
        // finishing rather than on a count.
        pull.startLoading();
        await(() -> !loading.isLoading());
        // Refreshing replaces the list with the first page again.
        pull.startRefreshing(true, 0);
        await(() -> count(list) == 20);
        assertOpensDetail(list, 3, "m4");
    }

    @Test
    public void nativeList() throws Exception {
        // list_type 5 selects the server list keyed "5", whose items are n1 to n25.
        Activity screen = open(new Intent(app, NativeListAty.class)
                .putExtra("title", "Native").putExtra("list_type", 5).putExtra("list_show_type", "1")).get();
        assertEquals("Native", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rvTrs);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh_layout);
        await(() -> count(list) == 20);
        // A load-more that fails while the server is down leaves page 2 to ask for again.
        server.stop();
        assertTrue(refresh.autoLoadMore());
        // The sleep and idle let the failed request's answer arrive and be handled before the
        // server returns.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        startServer();
        boolean[] again = {false};
        // The latch keeps the first true result, so only one extra load is started. Calls made
        // while the failed load is still finishing can return false and are retried.
        await(() -> again[0] || (again[0] = refresh.autoLoadMore()));
        await(() -> count(list) == 25);
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The further load-more, with nothing left, adds no duplicate rows within 200 ms.
        assertEquals(25, count(list));
        assertOpensDetail(list, 24, "n25");
    }

    @Test
    public void trsChannels() throws Exception {
        ServiceListEntity.Trs trs = new ServiceListEntity.Trs();
        trs.setUrl("trs:channels");
        Activity screen = open(new Intent(app, TrsListAty.class).putExtra("Trs", trs).putExtra("name", "TRS")).get();
        // The indicator's first child holds one tab view per channel.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
        await(() -> tabs.getChildCount() == 2);
        assertEquals("B", ((TextView) tabs.getChildAt(1)).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        await(() -> tabList(pages.getItem(0)) != null && count(tabList(pages.getItem(0))) == 2);
        RecyclerView second = tabList(pages.getItem(1));
        // The second tab's list is already built but stays empty until its tab is selected;
        // selecting it loads channel B's 3 items.
        assertEquals(0, count(second));
        tabs.getChildAt(1).performClick();
        await(() -> count(second) == 3 && tabs.getChildAt(1).isSelected());
    }

    private Intent special(String listType) {
        return new Intent(app, SpecialListActivity.class).putExtra("listType", listType).putExtra("title", "Topics");
    }

    private static String items(String prefix, int n) {
        // items("s", 2) gives [{"contentid":"s1","title":"s1"},{"contentid":"s2","title":"s2"}].
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append("{\"contentid\":\"").append(prefix).append(i)
                    .append("\",\"title\":\"").append(prefix).append(i).append("\"}");
        }
        return json.append(']').toString();
    }

    private void assertOpensDetail(RecyclerView list, int position, String contentId) throws Exception {
        // The row may be off screen, so the list scrolls to it and waits for layout before its
        // holder can be found.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        assertEquals(contentId, ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.title)).getText().toString());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap starts NewsDetailActivity with the row's item in the newItem extra.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(contentId, ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    private static RecyclerView tabList(Fragment tab) {
        // Returns null while the tab fragment has no view.
        return tab.getView() == null ? null : tab.getView().findViewById(R.id.recycler_view);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String loadingText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.loading_text)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // The screen class is loaded by name from the intent's component; the cast is unchecked.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The controller is returned after setup, so tests can call get for the activity.
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
