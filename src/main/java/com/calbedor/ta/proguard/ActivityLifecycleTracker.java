/*
 * Turns activity lifecycle callbacks into app-level startup, resume and suspend events.
 * startedCount tracks started activities: the first start from zero emits bas_startup or
 * bas_resume, and the stop that returns it to zero emits bas_suspend. Each event goes through
 * dispatchEvent to the ConfigChangeListener. openCount and sumVisitCount persist in preferences,
 * while visitCount and the session start live only in memory. With trackExit set, destroying the
 * task root starts a 300 ms check that marks the app as exited unless another activity is created
 * first.
 */
package com.calbedor.ta.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.calbedor.ta.ApplicationEventListener;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSLaunchMode;
import com.calbedor.ta.proguard.util.Logger;
import com.calbedor.ta.proguard.util.PrefsUtil;
import com.calbedor.ta.proguard.util.SdkUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private volatile int startedCount;
    /**
     * Starts true so the first start is treated as a launch; only onNoLiveActivity sets it back to
     * true.
     */
    private volatile boolean inBackground = true;
    /**
     * Set when the task root is destroyed and cleared by any onActivityCreated; the delayed exit
     * check acts only while it is still set.
     */
    private volatile boolean finishing = false;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one, normally the main thread.
     */
    private volatile Handler handler = new Handler();

    private Context appContext;

    private int openCount;
    private int visitCount;
    private int sumVisitCount;

    private long sessionStartTime;

    private volatile long lastActivityTime;
    private volatile long backgroundTime;

    private AtomicInteger transitionCounter;

    private TRSLaunchMode launchMode;

    private ApplicationEventListener eventListener;
    private ConfigChangeListener eventCallback;
    /**
     * Static, so it is shared by all instances. Once any activity is created, or checkLastActivity
     * replays one, it stays set for the life of the process.
     */
    private static boolean appLaunched;
    private boolean trackExit;

    ActivityLifecycleTracker(Context context, boolean trackExit, ConfigChangeListener eventCallback) {
        this.appContext = context.getApplicationContext();
        this.trackExit = trackExit;
        this.registerCallbacks(context);

        openCount = PrefsUtil.getInt(appContext, "openCount", 0);
        visitCount = 0;
        sumVisitCount = PrefsUtil.getInt(appContext, "sumVisitCount", 0);

        // All three times start at construction. A first activity that starts within 30 s is
        // therefore not too long in background and gets launch mode DEFAULT.
        lastActivityTime = sessionStartTime = backgroundTime = System.currentTimeMillis();

        transitionCounter = new AtomicInteger(0);

        this.eventCallback = eventCallback;
    }

    private void incrementOpenCount() {
        openCount += 1;
        PrefsUtil.putInt(appContext, "openCount", openCount);
    }

    private void incrementVisitCount() {
        visitCount += 1;
        sumVisitCount += 1;
        PrefsUtil.putInt(appContext, "sumVisitCount", sumVisitCount);
    }

    /**
     * Besides resetting visitCount, setting inBackground makes the next start emit bas_startup
     * even within 30 s.
     */
    private void onNoLiveActivity() {
        Logger.debug("there is no living activity, app has exited.");
        inBackground = true;
        visitCount = 0;
    }

    /**
     * Example: openCount 5, visitCount 2, sumVisitCount 40 give "<formatted
     * start>_5_2_40_<Tracker.getUuid()>". Tracker must be initialised.
     */
    synchronized String getSessionId() {
        return new StringBuilder().append(SdkUtils.formatTime(sessionStartTime)).append("_").append(openCount).append("_").append(visitCount).append("_").append(sumVisitCount).append("_").append(Tracker.getInstance().getUuid()).toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Any new activity cancels a pending exit check from onActivityDestroyed.
        finishing = false;
        appLaunched = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Counts every activity start, not just foreground transitions.
            incrementVisitCount();
            // 序列号重置为0
            transitionCounter.set(0);
            lastActivityTime = System.currentTimeMillis();
            // Only the move from no started activities to one emits an event; other starts only
            // update counters and lastActivityTime.
            if (startedCount == 0) {
                Logger.debug("app went to foreground");
                // Example: stopped at t and started at t+20 s gives 20000 ms, not over 30000, so
                // bas_resume. At t+45 s it gives 45000 ms, so a new open with FROM_BACKGROUND.
                boolean backgroundTooLong = isBackgroundTooLong(lastActivityTime, backgroundTime);
                String currentActivityName = getActivityName(activity);
                // 非首次启动且后台时间不超过30s，只记录恢复事件
                if (!inBackground && !backgroundTooLong) {
                    // A resume also resets the session start, so bas_suspend durations cover only
                    // the latest foreground stretch.
                    sessionStartTime = lastActivityTime;
                    // 恢复事件
                    Logger.debug("app resume from background, should record resume event.");
                    // launchMode keeps the value chosen at the last startup.
                    dispatchEvent(activity, new TRSAppEvent("bas_resume", launchMode, getSessionId(), lastActivityTime, currentActivityName, -1));
                } else {
                    Logger.debug("app launched or run more than 30s in background, should record startup event.");
                    // 首次启动或后台时间超过30s，记录启动事件
                    incrementOpenCount();
                    sessionStartTime = lastActivityTime;

                    // A gap within 30 s of the last background time, which is the case on first
                    // launch, gives DEFAULT; a longer gap gives FROM_BACKGROUND.
                    launchMode = backgroundTooLong ? TRSLaunchMode.FROM_BACKGROUND : TRSLaunchMode.DEFAULT;

                    TRSLaunchMode launchModeFromIntent = getLaunchModeFromIntent(activity);
                    if (launchModeFromIntent != null) {
                        // A TRSLaunchMode extra on the starting activity's Intent overrides both.
                        launchMode = launchModeFromIntent;
                    }
                    // getSessionId runs after incrementOpenCount and the new sessionStartTime, so
                    // the id carries the new open count and start time.
                    dispatchEvent(activity, new TRSAppEvent("bas_startup", launchMode, getSessionId(), lastActivityTime, currentActivityName, -1));
                }
            }
        } catch (Exception e) {
            Logger.error("onActivityStarted error.", e);
        } finally {
            // Runs even when building or dispatching the event throws, so the count stays in step
            // with onActivityStopped.
            inBackground = false;
            startedCount += 1;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignores stops that would take the count below zero, such as a stop for an activity
        // started before registration.
        if (startedCount <= 0) {
            return;
        }
        try {
            startedCount -= 1;
            if (startedCount == 0) {
                Logger.debug("app went to background");
                backgroundTime = System.currentTimeMillis();
                // Example: a session started at t with the last stop at t+90 s gives a duration of
                // 90000 ms.
                long duration = backgroundTime - sessionStartTime;
                String currentActivityName = getActivityName(activity);
                dispatchEvent(activity, new TRSAppEvent("bas_suspend", launchMode, getSessionId(), backgroundTime, currentActivityName, duration));
            }
        } catch (Exception e) {
            Logger.error("onActivityStopped() error.", e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        // 根 Activity 销毁时延时检查，若期间没有新的 Activity 创建，则认为应用已退出
        try {
            // Only the task root's destruction triggers the exit check; other activities finishing
            // do not.
            if (activity.isTaskRoot()) {
                // 先置为true
                finishing = true;
                // finishing is set even without trackExit, but then no check is scheduled.
                if (!trackExit) return;
                // The 300 ms delay gives a following activity time to be created and clear
                // finishing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finishing) {
                            onNoLiveActivity();
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            Logger.error("onActivityDestroyed() error.", e);
        }
    }

    /**
     * Returns at once if appLaunched is set. Otherwise the activity map read by reflection decides
     * the outcome. More than one entry makes the method throw after the try block. Reflection
     * errors are only printed and leave the count at 0, so they produce no throw.
     */
    public void checkLastActivity() throws Exception {
        // 初始化前已有 Activity 启动时，通过反射补发其启动事件
        if ((appLaunched)) return;
        Logger.debug("app checkActivityThreadLastActivitie");
        int activityCount = 0;
        try {
            //1、检查 ActivityThread 中 activity 的数量
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(activityThread);

            if (activities instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> map = (Map<Object, Object>) activities;
                activityCount = map.size();
                Logger.debug("app checkActivityThreadLastActivitie size:" + activityCount);

                // 2、只有一个 Activity 时，对它补发 onActivityStarted
                if (activityCount == 1) {
                    Method getActivityMethod = activityThreadClass.getDeclaredMethod("getActivity", new Class[]{IBinder.class});
                    getActivityMethod.setAccessible(true);
                    int i = 0;
                    for (Map.Entry<Object, Object> entry : map.entrySet()) {
                        i++;
                        // With exactly one entry, the first iteration matches.
                        if (i == activityCount) {
                            Object token = entry.getKey();
                            Activity activity = (Activity) getActivityMethod.invoke(activityThread, token);
                            Logger.debug("app checkActivityThreadLastActivitie:" + activity);
                            // Set before the replay so a later call returns early.
                            appLaunched = true;
                            onActivityStarted(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activityCount > 1)
            throw new Exception("init SDK in " + activityCount + "activity fail");
    }

    /**
     * Returns the current value, then adds one, so the first call after an activity start returns
     * 0.
     */
    int nextSequence() {
        return transitionCounter.getAndIncrement();
    }

    private TRSLaunchMode getLaunchModeFromIntent(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return null;
            }
            // The extra is looked up under TRSLaunchMode's simple class name; a missing or
            // differently typed value yields null.
            Serializable data = intent.getSerializableExtra(TRSLaunchMode.class.getSimpleName());
            if (data instanceof TRSLaunchMode) {
                return (TRSLaunchMode) data;
            }
        } catch (Exception e) {
            Logger.error("getLaunchModeFromActivity()", e);
        }
        return null;
    }

    private String getActivityName(Activity activity) {
        // Returns an empty name if the component lookup throws.
        String activityName = "";
        try {
            activityName = activity.getComponentName().getShortClassName();
        } catch (Exception e) {
            Logger.error("getActivityComponentName()", e);
        }
        return activityName;
    }

    private void dispatchEvent(Activity activity, TRSAppEvent appEvent) {
        Logger.debug("record event---type:" + appEvent.type() + " launchMode: " + appEvent.launchMode() + " session:" + appEvent.session());
        try {
            if (eventListener != null) {
                // The listener's result replaces the event only when it equals the original; a
                // listener exception is logged.
                TRSAppEvent overrideEvent = eventListener.onEvent(activity, appEvent);
                if (appEvent.equals(overrideEvent)) {
                    appEvent = overrideEvent;
                }
            }
        } catch (Exception e) {
            Logger.error("catch exception when call ApplicationEventListener#onEvent().", e);
        } finally {
            // In finally, so the callback receives the event even when the listener throws.
            if (eventCallback != null) {
                eventCallback.onEvent(appEvent);
            }
        }
    }

    private void registerCallbacks(Context context) {
        if (context == null) {
            return;
        }
        // Casts the application context to Application so this object hears about every activity
        // in the process.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    private boolean isBackgroundTooLong(long now, long backgroundTime) {
        // Strictly greater than 30000 ms, so a gap of exactly 30 s still counts as a resume.
        return now - backgroundTime > 30 * 1000L;
    }

}
