/*
 * Runs the start screen under Robolectric against a local CMS server loaded from a sample JSON
 * file, and checks what passes over the Flutter plugin channel of the cached engines. setUp starts
 * the server, points the request base URL at the port it returns, empties the stored legal token
 * and waits for the menu bar to fill. Each test then taps menu entries or plays the Dart side:
 * call() dispatches a MethodCall into an engine, last() reads the latest call native code sent
 * back, and Reply keeps the answer. tearDown stops the server after every test.
 */
package com.drabetro.cloud.aid;

import static com.drabetro.cloud.Await.await;
import static com.drabetro.cloud.aid.FlutterPluginJumpToAct.CHANNEL_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.FlutterPageActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.StartActivity;
import com.drabetro.cloud.broken.activities.NewsBrokeMapActivity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.xjmty.mlyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import server.CmsServer;

/**
 * What the circle pages do, through the app's start screen, on the sample content of the
 * CMS stand-in: Circle (menu 12) and Services > Legal aid (menu 31) are Flutter pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;
    private int port;
    private ActivityController<StartActivity> controller;
    private StartActivity start;
    /**
     * Menu bar of the start screen; child 0 is Circle, and children 2 and 3 are the entries
     * miniPrograms taps.
     */
    private LinearLayout menu;

    @Before
    public void setUp() throws Exception {
        server = CmsServer.fromFile("stubs/server/sample.json");
        port = server.start(0);
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + port + "/");
        // Each test starts with an empty token, so the non-empty token seen after opening Circle
        // must have been fetched during the test.
        XmlUtils.getInstance(app).saveKey("legal_token", "");
        // setup() takes the screen through create, start and resume in one call.
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        start = controller.get();
        menu = start.findViewById(R.id.menu_bar);
        // The menu children appear only after the content is loaded, so asserting before this wait
        // would see an empty bar.
        await(() -> menu.getChildCount() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Map equality is exact: only menus 12 and 31 get engines, each keyed by its menu id plus
     * "_DRABETRO", and openCircle looks one up by that key.
     */
    @Test
    public void enginesForEveryCircleEntry() throws Exception {
        assertEquals(Map.of(12, "12_DRABETRO", 31, "31_DRABETRO"), FlutterEngineCaches.INSTANCE.getEngineHashMap());
    }

    @Test
    public void circlePageSendsInitTokensAndRefresh() throws Exception {
        DartExecutor dart = openCircle();
        String token = XmlUtils.getInstance(app).getKeyStringValue("legal_token", "");
        assertFalse(token.isEmpty());
        assertEquals(Map.of("homePageTopStyle", "1", "homePageTopTitle", "Circle", "token", token,
                "uuid", DeviceUtils.getDeviceId(app), "domain", "127.0.0.1:" + port, "siteId", "10140",
                "enableSSL", "false", "themeColor", "#E84827"), last(dart).arguments);

        // Robolectric records started activities without launching them, so the login screen is
        // built from the recorded intent.
        call(dart, "pushLogin", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText("138");
        ((EditText) login.findViewById(R.id.login_member_id)).setText("m1");
        // Signing in with phone "138" and member id "m1" makes native code push METHOD_TOKEN
        // carrying the phone, the member id and a fresh token.
        login.findViewById(R.id.login_button).performClick();
        await(() -> last(dart).method.equals(FlutterPluginJumpToAct.METHOD_TOKEN));
        Map<?, ?> signedIn = (Map<?, ?>) last(dart).arguments;
        assertEquals("138", signedIn.get("phone"));
        assertEquals("m1", signedIn.get("member_id"));
        assertNotEquals(token, signedIn.get("token"));

        // A LoginOutEntity on the default EventBus signs the user out; the plugin then sends
        // arguments without a phone.
        EventBus.getDefault().post(new LoginOutEntity());
        // The wait is on the arguments, not on the method name, because it is the changed map that
        // shows the sign-out reached Dart.
        await(() -> !signedIn.equals(last(dart).arguments));
        assertNull(((Map<?, ?>) last(dart).arguments).get("phone"));

        // No wait is needed here: the refresh is already sent when resume returns.
        controller.pause().resume();
        assertEquals(FlutterPluginJumpToAct.METHOD_HOME_REFRESH, last(dart).method);

        // Tapping Circle again re-sends init with the token stored now, and the test expects
        // member_id still to be "m1".
        menu.getChildAt(0).performClick();
        await(() -> last(dart).method.equals("init"));
        Map<?, ?> again = (Map<?, ?>) last(dart).arguments;
        assertEquals(XmlUtils.getInstance(app).getKeyStringValue("legal_token", ""), again.get("token"));
        assertEquals("m1", again.get("member_id"));
    }

    /**
     * KnownPlace replaces the geocoder so pushLocation has a fixed street to return.
     */
    @Test
    @Config(shadows = KnownPlace.class)
    public void pluginMethods() throws Exception {
        DartExecutor dart = openCircle();
        // The integer contentid 5 arrives as the string "5" in the NewItem that the detail screen
        // receives.
        call(dart, "pushNativeDetail", new HashMap<>(Map.of("appid", 1, "contentid", 5, "wapurl", "http://127.0.0.1/5.html",
                "siteid", 10140, "thumb", "", "title", "T")));
        assertEquals("5", ((NewItem) shadowOf(start).getNextStartedActivity().getSerializableExtra("newItem")).getContentid());
        // popPage answers false on the Circle page, which runs on the start screen's engine.
        assertEquals(false, call(dart, "popPage", null).value);
        call(dart, "pushCommentList", new HashMap<>(Map.of("question_id", "9")));
        assertEquals("9", shadowOf(start).getNextStartedActivity().getStringExtra("topicSourceId"));
        call(dart, "writeComment", new HashMap<>(Map.of("question_id", "9")));
        assertEquals("9", shadowOf(start).getNextStartedActivity().getStringExtra("content_id"));
        // The URL carries w=720 and h=1280, taller than wide, and the player is started with
        // isVertical true.
        call(dart, "pushVideoPlayerPage", "http://127.0.0.1/v.mp4?w=720&h=1280");
        assertTrue(shadowOf(start).getNextStartedActivity().getBooleanExtra("isVertical", false));

        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Width, height and rotation come back as strings, while the 5000 ms duration comes back
        // as the long 5000000, a factor of 1000.
        assertEquals(Map.of("width", "720", "height", "1280", "rotation", "90", "duration", 5000000L), call(dart, "getVideoInfo", "/v.mp4").value);

        call(dart, "share", new HashMap<>(Map.of("content", "C", "url", "http://127.0.0.1/s", "type", "1", "data", "{\"images\":\"a.jpg\"}")));
        // share shows an alert dialog titled with the shared content.
        assertEquals("C", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        Location place = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
        // The reply stays empty until the map screen's result is delivered below.
        Reply location = call(dart, "pushLocation", null);
        IntentForResult map = shadowOf(start).getNextStartedActivityForResult();
        // 107 is the request code the plugin uses when it starts the map for a result.
        assertEquals(107, map.requestCode);
        Activity picked = Robolectric.buildActivity(NewsBrokeMapActivity.class, map.intent).setup().get();
        // Feeding the map screen's result back to the start screen lets the plugin geocode the
        // picked place and answer with KnownPlace's street.
        shadowOf(start).receiveResult(map.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        assertEquals("1 Main St", location.value);

        // From the start screen pushPage answers true and opens a separate FlutterPageActivity.
        assertEquals(true, call(dart, "pushPage", "post/3").value);
        Robolectric.buildActivity(FlutterPageActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        DartExecutor pageDart = FlutterEngineCache.getInstance().get("drabetro_page").getDartExecutor();
        // The route given to pushPage is the first call that page sends on the navigation channel
        // of the "drabetro_page" engine.
        assertEquals("post/3", pageDart.getSentCalls("flutter/navigation").get(0).arguments);
        // Inside that page pushPage answers false, so it does not open a page again.
        assertEquals(false, call(pageDart, "pushPage", "post/4").value);

        // commit() writes synchronously, so the switch is in place before the next call; with
        // can_comment false, pushCommentList shows the notcomment toast instead.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("can_comment", false).commit();
        call(dart, "pushCommentList", new HashMap<>(Map.of("question_id", "9")));
        assertEquals(app.getString(R.string.notcomment), ShadowToast.getTextOfLatestToast());
        // closeFlutter finishes the start screen itself.
        call(dart, "closeFlutter", null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void miniPrograms() throws Exception {
        // Entry 2 only shows the nowechat_client toast here, because the app it needs is not
        // installed.
        menu.getChildAt(2).performClick();
        assertEquals(app.getString(R.string.nowechat_client), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/mini"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for the view intent of the mini-program URL, so the package
        // manager can resolve it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        menu.getChildAt(3).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Entry 3 starts a chooser whose wrapped intent carries the same URI.
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    /** Taps Circle and waits for its "init" on the engine of menu 12. */
    private DartExecutor openCircle() throws Exception {
        // The engine is looked up before the tap, so the wait below watches the engine that Circle
        // uses.
        DartExecutor dart = FlutterEngineCache.getInstance().get("12_DRABETRO").getDartExecutor();
        menu.getChildAt(0).performClick();
        // Opening Circle is done once the first call, init, reaches the channel.
        await(() -> !dart.getSentCalls(CHANNEL_NAME).isEmpty());
        return dart;
    }

    /**
     * Latest call native code sent on the plugin channel; throws IndexOutOfBoundsException when
     * nothing has been sent.
     */
    private static MethodCall last(DartExecutor dart) {
        List<MethodCall> sent = dart.getSentCalls(CHANNEL_NAME);
        return sent.get(sent.size() - 1);
    }

    /** A call of the Dart side on the plugin's channel; its answer, if any, lands in value. */
    private static Reply call(DartExecutor dart, String method, Object arguments) {
        Reply reply = new Reply();
        // dispatch hands the call to the plugin as if it came from Dart, and any success answer is
        // stored in reply.
        dart.dispatch(CHANNEL_NAME, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Collects only success answers, so a null value can mean no answer yet, an error or a method
     * that is not implemented.
     */
    static class Reply implements MethodChannel.Result {
        Object value;

        public void success(Object result) {
            value = result;
        }

        /**
         * Errors are ignored and leave value null.
         */
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        public void notImplemented() {
        }
    }

    /** The platform's geocoder knows one street. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            return List.of(address);
        }
    }
}
