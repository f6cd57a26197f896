/*
 * Robolectric tests drive the tracking SDK through TrackingSdk and check what reaches an
 * in-process AnalyticsServer: lifecycle events, event fields, pages, login users, batching,
 * encryption, shake self-tests and sub-channel config. setUp resets the SDK's static singletons by
 * reflection and starts a new server for each test, and tearDown stops it. Events leave on
 * background threads, so most checks poll with await instead of asserting at once.
 */
package com.calbedor.ta;

import static com.drabetro.cloud.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSLaunchMode;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.ActivityLifecycleTracker;
import com.calbedor.ta.proguard.AnalyticsService;
import com.calbedor.ta.proguard.Tracker;
import com.calbedor.ta.proguard.util.Logger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AnalyticsServer;

/**
 * The SDK, called through TrackingSdk as a host app calls it, against the analytics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingSdkTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AnalyticsServer server;
  private String baseUrl;

  @Before
  public void setUp() throws Exception {
    // The SDK keeps process-wide singletons; each test starts from a fresh process state.
    for (String[] classAndField : new String[][]{{"com.calbedor.ta.TrackingSdk", "tracker"},
        {"com.calbedor.ta.proguard.Tracker", "instance"},
        {"com.calbedor.ta.proguard.ServiceLocator", "sessionController"},
        {"com.calbedor.ta.proguard.ServiceLocator", "eventStore"},
        {"com.calbedor.ta.proguard.ServiceLocator", "apiClient"},
        {"com.calbedor.ta.proguard.ServiceLocator", "localStore"},
        {"com.calbedor.ta.proguard.ActivityLifecycleTracker", "appLaunched"}}) {
      // Each named static is set to false if it is a boolean and to null otherwise, so the next
      // init builds its tracker, stores and clients anew.
      Field field = Class.forName(classAndField[0]).getDeclaredField(classAndField[1]);
      field.setAccessible(true);
      field.set(null, field.getType() == boolean.class ? false : null);
    }
    // Starts with logging off; subChannelFetchesItsConfig waits for a fetched config to switch it
    // on.
    Logger.enabled = false;
    server = new AnalyticsServer();
    // start returns the base url that config hands to every SDK built in the test.
    baseUrl = server.start(0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Shared settings: the server's url, app key "app-key", mpId 7 and channel "store", with
   * encryption off unless a test turns it on.
   */
  private TrackerConfig.Builder config() {
    return new TrackerConfig.Builder(baseUrl, "app-key", 7).channel("store").encryptEnabled(false);
  }

  /**
   * Picks the events with one string field equal to value; optString gives an empty string for a
   * missing key, so such events never match a non-empty value.
   */
  private List<JSONObject> events(String key, String value) {
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject e : server.events()) {
      if (value.equals(e.optString(key))) {
        found.add(e);
      }
    }
    return found;
  }

  /**
   * Waits for at least count matches; more may arrive, so callers check exact sizes separately.
   */
  private void awaitEvents(String key, String value, int count) throws Exception {
    await(() -> events(key, value).size() >= count);
  }

  @Test
  public void initChecksItsInput() throws Exception {
    // init on a thread other than the main one leaves the tracker NOOP, even after that thread has
    // finished.
    Thread worker = new Thread(() -> TrackingSdk.init(app, config().build()));
    worker.start();
    worker.join();
    assertSame(TaEventListener.NOOP, TrackingSdk.getTracker());
    // An empty app key and an mpId of 0 are each refused too; the zero mpId shows up as the
    // exception message logged under TA_SDK.
    TrackingSdk.init(app, new TrackerConfig.Builder(baseUrl, "", 7).build());
    TrackingSdk.init(app, new TrackerConfig.Builder(baseUrl, "app-key", 0).build());
    assertSame(TaEventListener.NOOP, TrackingSdk.getTracker());
    assertTrue(ShadowLog.getLogsForTag("TA_SDK").stream()
        .anyMatch(l -> l.throwable != null && "TA mpId is not available.".equals(l.throwable.getMessage())));

    // Only a valid config given on the main thread replaces NOOP.
    TrackingSdk.init(app, config().build());
    assertNotSame(TaEventListener.NOOP, TrackingSdk.getTracker());
  }

  @Test
  public void activityCallbacksBecomeAppEvents() throws Exception {
    // Set up before init, so the SDK has to find this activity through the ActivityThread in order
    // to report it.
    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    // Robolectric lists the running activity in its ActivityThread but leaves the static that
    // points at that thread unset; a device sets it.
    Field current = Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread");
    current.setAccessible(true);
    current.set(null, RuntimeEnvironment.getActivityThread());
    TrackingSdk.init(app, config().debug(true).autoTrack(true).build());
    // Cleared again once init has run.
    current.set(null, null);
    // The activity started before init is replayed as the startup.
    awaitEvents("e_key", "bas_startup", 1);
    // se_ost holds the launch mode's ordinal; a plain start is DEFAULT.
    assertEquals(TRSLaunchMode.DEFAULT.ordinal(), events("e_key", "bas_startup").get(0).getInt("se_ost"));

    first.pause().stop();
    awaitEvents("e_key", "bas_suspend", 1);
    // The suspend carries a duration in e_dur, checked here only as not negative.
    assertTrue(events("e_key", "bas_suspend").get(0).getLong("e_dur") >= 0);
    first.restart().resume();
    // A quick return counts as a resume, not as a second startup.
    awaitEvents("e_key", "bas_resume", 1);

    // Back after more than 30 s in the background: a startup from the background.
    first.pause().stop();
    awaitEvents("e_key", "bas_suspend", 2);
    Field sessionTracker = AnalyticsService.class.getDeclaredField("sessionTracker");
    sessionTracker.setAccessible(true);
    Field backgroundTime = ActivityLifecycleTracker.class.getDeclaredField("backgroundTime");
    backgroundTime.setAccessible(true);
    // Moves the recorded background time 30001 ms into the past, one millisecond over 30 s, so the
    // next resume counts as a startup from the background without waiting.
    backgroundTime.setLong(sessionTracker.get(TrackingSdk.getTracker()), System.currentTimeMillis() - 30001);
    first.restart().resume();
    awaitEvents("e_key", "bas_startup", 2);
    assertEquals(TRSLaunchMode.FROM_BACKGROUND.ordinal(), events("e_key", "bas_startup").get(1).getInt("se_ost"));

    // Once the task root is destroyed and no activity follows within 300 ms, the app has exited:
    // the next start is a startup again, with the launch mode its intent carries.
    first.pause().stop().destroy();
    // Runs the main looper through the 300 ms that must pass with no new activity after the root
    // is destroyed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    // The launch mode carried as a TRSLaunchMode extra becomes se_ost of this startup.
    Intent intent = new Intent(app, Activity.class).putExtra("TRSLaunchMode", TRSLaunchMode.FROM_BACKGROUND);
    Robolectric.buildActivity(Activity.class, intent).setup();
    awaitEvents("e_key", "bas_startup", 3);
    assertEquals(TRSLaunchMode.FROM_BACKGROUND.ordinal(), events("e_key", "bas_startup").get(2).getInt("se_ost"));
    // Only the first return was a resume; the two later returns were startups.
    assertEquals(1, events("e_key", "bas_resume").size());
  }

  @Test
  public void eventsCarrySequenceAndSession() throws Exception {
    // With debug on, each single event is expected at the server, while
    // eventsUploadInBatchesAndLeaveTheStore, without debug, sees two events held back.
    TrackingSdk.init(app, config().debug(true).build());
    Map<String, Object> extras = new HashMap<>();
    extras.put("se_pt", "article");
    extras.put("se_dur", "1500");
    // Null extras are accepted; such an event gets se_no 0 and an e_dur of 0.
    TrackingSdk.getTracker().onEvent("B0001", null);
    TrackingSdk.getTracker().onEvent("A0010", extras);
    // Both are awaited because the two may arrive in either order.
    awaitEvents("se_code", "A0010", 1);
    awaitEvents("se_code", "B0001", 1);
    JSONObject plain = events("se_code", "B0001").get(0);
    JSONObject page = events("se_code", "A0010").get(0);
    // se_no numbers the events from 0 in the order onEvent was called.
    assertEquals(0, plain.getInt("se_no"));
    assertEquals(1, page.getInt("se_no"));
    // Both events share one pv, which ends with an underscore and the tracker's uuid.
    assertEquals(plain.getString("pv"), page.getString("pv"));
    assertTrue(plain.getString("pv").endsWith("_" + Tracker.getInstance().getUuid()));
    assertEquals("article", page.getString("se_pt"));
    assertEquals("", page.getString("refer"));
    // The string "1500" given as se_dur comes back as the number 1500 in e_dur.
    assertEquals(1500, page.getLong("e_dur"));
    assertEquals(0, plain.getLong("e_dur"));
    assertEquals("store", page.getString("channel"));
  }

  @Test
  public void pageEndNeedsPageStart() throws Exception {
    TrackingSdk.init(app, config().debug(true).build());
    TaEventListener tracker = TrackingSdk.getTracker();
    // A custom event named after no page started by onPage is dropped.
    tracker.onCustomEvent("orphan", null);
    tracker.onPage("home");
    // Keeps home open for at least 30 ms, so its e_dur is at least 30.
    Thread.sleep(30);
    // onCustomEvent with a page's name ends that page and sends its event.
    tracker.onCustomEvent("home", null);
    tracker.onPage("detail");
    tracker.onCustomEvent("detail", null);
    awaitEvents("se_pt", "detail", 1);
    awaitEvents("se_pt", "home", 1);
    JSONObject home = events("se_pt", "home").get(0);
    assertEquals("", home.getString("refer"));
    assertTrue(home.getLong("e_dur") >= 30);
    // The page ended before becomes the refer of the next page.
    assertEquals("home", events("se_pt", "detail").get(0).getString("refer"));
    assertTrue(events("se_pt", "orphan").isEmpty());
  }

  @Test
  public void accountEventsSetAndClearTheUser() throws Exception {
    TrackingSdk.init(app, config().debug(true).build());
    TaEventListener tracker = TrackingSdk.getTracker();
    // A login posts the user id as uidstr to openapi/appLoginUserInfo and puts the name on later
    // events as se_un.
    tracker.onEvent(TRSAccountEventType.LOGIN, new TRSUserAccount("u1", "Ann"));
    await(() -> server.requests("openapi/appLoginUserInfo").size() == 1);
    assertEquals("u1", server.requests("openapi/appLoginUserInfo").get(0).form.get("uidstr"));
    tracker.onEvent("C1", null);
    awaitEvents("se_code", "C1", 1);
    assertEquals("Ann", events("se_code", "C1").get(0).getString("se_un"));

    // Logout clears the user: later events have no uid, and no further login request is sent.
    tracker.onEvent(TRSAccountEventType.LOGOUT, null);
    tracker.onEvent("C2", null);
    awaitEvents("se_code", "C2", 1);
    assertFalse(events("se_code", "C2").get(0).has("uid"));
    assertEquals(1, server.requests("openapi/appLoginUserInfo").size());
  }

  @Test
  public void eventsUploadInBatchesAndLeaveTheStore() throws Exception {
    TrackingSdk.init(app, config().logLevel(3).build());
    TrackingSdk.getTracker().onEvent("E1", null);
    TrackingSdk.getTracker().onEvent("E2", null);
    // Two events and 300 ms are not enough for an upload.
    Thread.sleep(300);
    assertTrue(events("se_code", "E1").isEmpty());
    TrackingSdk.getTracker().onEvent("E3", null);
    // The third event sends all three, so E1 arrives along with E3.
    await(() -> events("se_code", "E3").size() == 1 && events("se_code", "E1").size() == 1);
    // Opens the SDK's own SQLite file to check that sent events are deleted from its event table.
    SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ta_sdk.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    await(() -> DatabaseUtils.queryNumEntries(db, "data_20180323") == 0);
    db.close();
  }

  @Test
  public void encryptionSendsBase64() throws Exception {
    // With encryption on, requests carry the header x-ta-sdk-data-type set to "encrypted", and the
    // server still reads uidstr and the events.
    TrackingSdk.init(app, config().encryptEnabled(true).debug(true).build());
    TrackingSdk.getTracker().onEvent(TRSAccountEventType.LOGIN, new TRSUserAccount("u9", "Bo"));
    await(() -> server.requests("openapi/appLoginUserInfo").size() == 1);
    AnalyticsServer.Received login = server.requests("openapi/appLoginUserInfo").get(0);
    assertEquals("encrypted", login.headers.get("x-ta-sdk-data-type"));
    assertEquals("u9", login.form.get("uidstr"));
    TrackingSdk.getTracker().onEvent("X1", null);
    awaitEvents("se_code", "X1", 1);
    assertEquals("encrypted", server.requests("ta").get(0).headers.get("x-ta-sdk-data-type"));
    // The logged-in user id carries over to later events as uid.
    assertEquals("u9", events("se_code", "X1").get(0).getString("uid"));
  }

  @Test
  public void shakingInDebugModeSendsTheSelfTest() throws Exception {
    // Adds an accelerometer before init so the SDK has one to listen to.
    SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowSensors.addSensor(accelerometer);
    TrackingSdk.init(app, config().debug(true).build());
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    // In debug mode the resumed activity makes the SDK register exactly one sensor listener.
    await(() -> shadowSensors.getListeners().size() == 1);

    // Five readings of 20 on x, with gravity on z, make up one shake.
    Runnable shake = () -> {
      for (int i = 0; i < 5; i++) {
        shadowSensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 9.8f}).build());
      }
    };
    shake.run();
    await(() -> server.requests("tadebug/appShakeData").size() == 1);
    Thread.sleep(200);
    shake.run();
    await(() -> server.requests("tadebug/appShakeData").size() == 2);
    // Once the server lists this device's uuid, the third self-test's answer stops them: the
    // fourth shake sends nothing, so the count stays at 3.
    server.addDebugDevice(Tracker.getInstance().getUuid());
    Thread.sleep(200);
    shake.run();
    // Waits on the logged answers rather than the requests, so the third answer is handled before
    // the next shake.
    await(() -> ShadowLog.getLogsForTag("TA_SDK").stream()
        .filter(l -> l.msg.startsWith("response for request of self debug")).count() == 3);
    shake.run();
    Thread.sleep(300);
    assertEquals(3, server.requests("tadebug/appShakeData").size());

    activity.pause().stop();
    // Stopping the activity unregisters the listener.
    await(() -> shadowSensors.getListeners().isEmpty());
  }

  @Test
  public void subChannelFetchesItsConfig() throws Exception {
    // The server answers sub-channel "news" with debug on and log level 1; Logger.enabled turning
    // true shows that the SDK applied it.
    server.putChannelConfig("news", new JSONObject().put("debug", true).put("logLevel", 1));
    TrackingSdk.init(app, config().subChannel("news").build());
    await(() -> Logger.enabled);
    // The first request to ta is the config fetch, with the sub-channel as its JSON body and the
    // app key in header taappkey.
    assertEquals("{\"subChannel\":\"news\"}", server.requests("ta").get(0).body);
    assertEquals("app-key", server.requests("ta").get(0).headers.get("taappkey"));
  }

  @Test
  public void runInBackgroundLeavesTheCallersThread() throws Exception {
    CountDownLatch ran = new CountDownLatch(1);
    Thread caller = Thread.currentThread();
    Thread[] runner = new Thread[1];
    // The task runs on another thread than the caller's; the latch waits up to 5 s for it to run.
    TrackingSdk.runInBackground("upload", () -> {
      runner[0] = Thread.currentThread();
      ran.countDown();
    });
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    assertNotSame(caller, runner[0]);
  }
}
