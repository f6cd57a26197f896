/*
 * Robolectric tests drive the personal centre, the readme news adapter, the link and video-news
 * screens, the broke-news type adapter and the video upload screen against a local CmsServer.
 * setUp serves list "7/p1" with items n1..n3 and points CTMediaCloudRequest at the server, and
 * tearDown stops it. Tests share signIn, which stores an account through AccountUtils, and open,
 * which builds and sets up the activity named by an intent's component. linkAndVideoNews stops the
 * server and calls setUp again inside the test, so one screen sees a failed load and then a
 * successful retry.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.adapters.FiveBrokeNewTypeAdapter;
import com.drabetro.cloud.adapters.ReadmeNewsAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.fragments.DefaultHomeFragment;
import com.drabetro.cloud.fragments.TemplateHomeFragment;
import com.drabetro.cloud.views.ReadmeScrollView;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.CmsServer;

/**
 * The personal centre, the readme news, the broke-news types and the video upload; the CMS
 * stand-in holds the video news n1..n3 of readme part "p1" of menu 7.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreAndReadmeTest {

    /**
     * The Robolectric application; shadowOf(app) records every activity the screens start, and
     * getNextStartedActivity takes them off in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Receives EventBus deliveries in arrival order through loggedOut and cancelled;
     * personalCentre checks both its size and its order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Replaced on every setUp call, including the extra call inside linkAndVideoNews, so tearDown
     * stops whichever server is current.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        // The list key joins menu id 7 and content id p1 with a slash, the same pair the readme
        // part in readmeNews carries as menu_id and content_id.
        server = new CmsServer("{\"lists\":{\"7/p1\":" + items("n1", "n2", "n3") + "}}");
        // The value start returns becomes the port of the base URL, so every request the screens
        // make goes to this server.
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * EventBus.register is given this method's name as a string, so renaming it silently stops the
     * logout event being recorded.
     */
    public void loggedOut(LoginOutEntity entity) {
        events.add(entity);
    }

    /**
     * Registered by name the same way as loggedOut; it records the event posted when the account
     * is cancelled.
     */
    public void cancelled(CancelAccountEntity entity) {
        events.add(entity);
    }

    @Test
    public void personalCentre() throws Exception {
        // First pass runs with no account and no splash config: the default fragment is shown,
        // logout is hidden and tapping login starts LoginActivity.
        Activity mine = open(new Intent(app, MineActivity.class));
        assertTrue(fragment(mine) instanceof DefaultHomeFragment);
        assertEquals(View.GONE, mine.findViewById(R.id.mine_logout).getVisibility());
        mine.findViewById(R.id.mine_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Template 5 in the splash config makes the reopened MineActivity host
        // TemplateHomeFragment instead of DefaultHomeFragment.
        SplashStartEntity start = JSON.parseObject("{\"config\":{\"template\":5}}", SplashStartEntity.class);
        AppData.getInstance().setSplashStartEntity(app, start);
        // The account is stored before the screen opens, so mine_account shows the mobile that
        // signIn set.
        signIn();
        mine = open(new Intent(app, MineActivity.class));
        assertTrue(fragment(mine) instanceof TemplateHomeFragment);
        assertEquals("13800000000", text(mine.findViewById(R.id.mine_account)));
        mine.findViewById(R.id.mine_collect).performClick();
        assertEquals(SixCollectsNewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Registration comes before the logout click so that the event posted by that click is
        // captured.
        EventBus.getDefault().register(this, "loggedOut", LoginOutEntity.class);
        EventBus.getDefault().register(this, "cancelled", CancelAccountEntity.class);
        mine.findViewById(R.id.mine_logout).performClick();
        assertNull(AccountUtils.getAccountEntity(app));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
        // Cancelling needs a signed-in account again, because logging out just cleared it.
        signIn();
        mine = open(new Intent(app, MineActivity.class));
        mine.findViewById(R.id.mine_cancel_account).performClick();
        // Unregistering before the assertions leaves the default bus without this test instance
        // for later tests.
        EventBus.getDefault().unregister(this);
        assertNull(AccountUtils.getAccountEntity(app));
        // One event per click, logout first, then cancel.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof LoginOutEntity && events.get(1) instanceof CancelAccountEntity);
    }

    @Test
    public void readmeNews() {
        RecyclerView list = new RecyclerView(app);
        ReadmeNewsAdapter adapter = new ReadmeNewsAdapter(host(list), "home");
        // A mutable list, because the adapter appends to this same object: after n1 is tapped it
        // reads [n2, n1].
        ArrayList<String> readIds = new ArrayList<>(Arrays.asList("n2"));
        // The 3 passed here is what later arrives as the "menu_id" extra of the more intent, while
        // the part's own menu_id 7 becomes "module_menu_id".
        adapter.setReadData(readIds, 3);
        // Three sections: a circle with item c1, a video part with n1..n3 under menu 7 and content
        // p1, and an enabled video part with a link and no items.
        adapter.setList(JSON.parseArray("[{\"type\":\"circle\",\"lists\":" + items("c1") + "},"
                + "{\"type\":\"video\",\"part_name\":\"Videos\",\"menu_id\":7,\"content_id\":\"p1\",\"lists\":" + items("n1", "n2", "n3") + "},"
                + "{\"type\":\"video\",\"part_name\":\"Site\",\"status\":\"enable\",\"link\":\"http://127.0.0.1/site\",\"lists\":[]}]",
                ReadmeNewsItemEntity.class));
        list.setAdapter(adapter);
        // Idling the main looper lets the RecyclerView lay out and bind its rows before the view
        // holders are read.
        shadowOf(Looper.getMainLooper()).idle();

        ReadmeScrollView circle = (ReadmeScrollView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("c1", text(((ViewGroup) circle.getChildAt(0)).getChildAt(0)));
        View part = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Videos", text(part.findViewById(R.id.title)));
        GridView grid = part.findViewById(R.id.gridview);
        assertEquals(3, grid.getChildCount());
        // n2 is already in readIds, so its title is drawn in the read grey color_999999.
        assertEquals(app.getColor(R.color.color_999999), color(grid.getChildAt(1)));
        // Tapping unread n1 turns it grey and appends its id to readIds.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(app.getColor(R.color.color_999999), color(grid.getChildAt(0)));
        assertEquals(Arrays.asList("n2", "n1"), readIds);

        // The more link forwards module_menu_id 7, menu_id 3, content_id p1 and the current read
        // list.
        part.findViewById(R.id.more_layout).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadmeVideoNewsActvity.class.getName(), more.getComponent().getClassName());
        assertEquals(7, more.getIntExtra("module_menu_id", 0));
        assertEquals(3, more.getIntExtra("menu_id", 0));
        assertEquals("p1", more.getStringExtra("content_id"));
        assertEquals(readIds, more.getStringArrayListExtra("readIdList"));
        // The third part has status enable and a link, so its more link opens LinkActivity with
        // that URL instead of a video list.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.more_layout).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1/site", link.getStringExtra("url"));
    }

    @Test
    public void linkAndVideoNews() throws Exception {
        // LinkActivity shows the title extra in title_middle and loads the url extra into its
        // WebView.
        Activity link = open(new Intent(app, LinkActivity.class).putExtra("title", "Site")
                .putExtra("url", "http://127.0.0.1/site").putExtra("pageSource", "home"));
        assertEquals("Site", text(link.findViewById(R.id.title_middle)));
        assertEquals("http://127.0.0.1/site", shadowOf((WebView) link.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With the server stopped, the first load of the video news fails and loading_text shows
        // load_failed.
        server.stop();
        Activity news = open(new Intent(app, ReadmeVideoNewsActvity.class).putExtra("module_menu_id", 7).putExtra("menu_id", 3)
                .putExtra("content_id", "p1").putExtra("title", "Videos").putExtra("pageSource", "home")
                .putStringArrayListExtra("readIdList", new ArrayList<>(Arrays.asList("n2"))));
        await(() -> app.getString(R.string.load_failed).equals(text(news.findViewById(R.id.loading_text))));
        // setUp starts a fresh server and resets the base URL; tapping loading_text then retries
        // the request.
        setUp();
        news.findViewById(R.id.loading_text).performClick();
        GridView grid = news.findViewById(R.id.gridview);
        await(() -> grid.getChildCount() == 3);
        // n2 comes in already read through readIdList and is grey, while unread n3 keeps
        // color_222222.
        assertEquals(app.getColor(R.color.color_999999), color(grid.getChildAt(1)));
        assertEquals(app.getColor(R.color.color_222222), color(grid.getChildAt(2)));
        // The tapped item travels as the "newItem" extra, carrying contentid n3 and the screen's
        // pageSource "home".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        NewItem opened = (NewItem) shadowOf(app).getNextStartedActivity().getSerializableExtra("newItem");
        assertEquals("n3", opened.getContentid());
        assertEquals("home", opened.getPageSource());
        // The read colour is applied after the click, so the looper must run before n3 shows grey.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.color_999999), color(grid.getChildAt(2)));
    }

    @Test
    public void brokeNewsTypes() {
        RecyclerView list = new RecyclerView(app);
        // The overridden holder is a bare TextView with id tv_name, so the adapter binds name,
        // colour and background onto it without inflating an item layout.
        FiveBrokeNewTypeAdapter adapter = new FiveBrokeNewTypeAdapter() {
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                TextView name = new TextView(parent.getContext());
                name.setId(R.id.tv_name);
                return createBaseViewHolder(name);
            }
        };
        adapter.setList(JSON.parseArray("[{\"name\":\"Roads\",\"select\":true},{\"name\":\"Water\"}]", BrokeMenuEntity.BrokeMenuItem.class));
        // The list gets a layout manager and a window before the adapter is set, so the idle call
        // can lay out both rows.
        host(list);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        TextView selected = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        TextView other = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Roads", text(selected));
        // An item with select true gets white text and broke_item_bg; an item without it gets
        // #878B8F text and broke_no_item_bg.
        assertEquals(Color.WHITE, selected.getCurrentTextColor());
        assertEquals(Color.parseColor("#878B8F"), other.getCurrentTextColor());
        assertEquals(R.drawable.broke_item_bg, shadowOf(selected.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.broke_no_item_bg, shadowOf(other.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoUpload() throws Exception {
        // A three-byte temp clip; its path is the "video" extra.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        Intent intent = new Intent(app, VideoUploadActivity.class).putExtra("video", video.getPath());
        // Before signIn the screen shows an alert; its negative button must close it.
        refusedAlertCloses(intent, DialogInterface.BUTTON_NEGATIVE);
        signIn();
        Activity upload = open(intent);
        // Once signed in, the upload of the three-byte file ends with upload_state showing
        // video_uploaded.
        await(() -> app.getString(R.string.video_uploaded).equals(text(upload.findViewById(R.id.upload_state))));
        // Emptying the file makes the screen show an alert again, and here the positive button
        // must close it.
        Files.write(video.toPath(), new byte[0]);
        refusedAlertCloses(intent, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Waits for the latest alert to be showing, since the screen may raise it after setup returns.
     */
    private void refusedAlertCloses(Intent intent, int button) throws Exception {
        open(intent);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(button).performClick();
        assertFalse(alert.isShowing());
        // Reset so the next call does not find this closed dialog as the latest one.
        ShadowAlertDialog.reset();
    }

    /**
     * Stores mobile 13800000000 and member id m1; personalCentre expects that mobile on screen.
     */
    private void signIn() {
        AccountEntity account = new AccountEntity();
        account.setMobile("13800000000");
        account.setMemberid("m1");
        AccountUtils.setAccountEntity(app, account);
    }

    private static String items(String... ids) {
        StringBuilder json = new StringBuilder("[");
        for (String id : ids) {
            // A comma goes before every entry but the first, since only the opening bracket has
            // length 1. Example: items("n1", "n2") gives
            // [{"contentid":"n1","title":"n1"},{"contentid":"n2","title":"n2"}]; no ids gives [].
            json.append(json.length() > 1 ? "," : "").append("{\"contentid\":\"").append(id).append("\",\"title\":\"").append(id).append("\"}");
        }
        return json.append(']').toString();
    }

    /** An activity showing list, laid out top to bottom. */
    private static Activity host(RecyclerView list) {
        // The plain activity is taken through setup, so the list it receives is attached to a
        // window and gets laid out when the main looper idles.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        return host;
    }

    private static Object fragment(Activity mine) {
        // Cast to FragmentActivity to read the fragment placed in R.id.container.
        return ((androidx.fragment.app.FragmentActivity) mine).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static int color(View view) {
        return ((TextView) view).getCurrentTextColor();
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component; asSubclass fails for a class
        // that is not an Activity, and setup runs the full lifecycle through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
