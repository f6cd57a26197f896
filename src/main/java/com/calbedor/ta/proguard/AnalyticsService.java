/*
 * Receives app, page, custom and account events from the public listener interface and routes them
 * to an EventTracker, which queues them for background dispatch; the ShakeDetector also sees app
 * events and config changes. The constructor must run before anything else: it initializes
 * ServiceLocator first, because the EventDispatcher constructor reads the session controller from
 * it. Page timing is shared through PageReferrerCache: onPage saves a referrer for a page, and
 * onCustomEvent later reads it back to compute how long that page was shown. Each listener method
 * catches its own exceptions and only logs them, so a tracking failure is not passed back to the
 * caller.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ta.TaEventListener;
import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.Logger;
import com.calbedor.ta.proguard.util.SdkUtils;

import java.util.Map;

public class AnalyticsService implements
        TaEventListener, ConfigChangeListener, ConfigAware, Marker {

    private EventTracker dispatcher;
    private ShakeDetector shakeDetector;
    private PageReferrerCache pageTracker;
    private ActivityLifecycleTracker sessionTracker;

    /**
     * Order matters here: ServiceLocator.init runs before the EventDispatcher is built, and
     * initialize and checkLastActivity run only after all four collaborators exist, since the
     * session tracker was handed this service as its listener.
     */
    public AnalyticsService(Context context, TrackerConfig config) throws Exception {
        ServiceLocator.init(context, config);
        this.dispatcher = new EventDispatcher(context, config);
        this.sessionTracker = new ActivityLifecycleTracker(context, config.isAutoTrack(), this);
        this.shakeDetector = new ShakeDetector(config);
        this.pageTracker = new PageReferrerCache();
        this.dispatcher.initialize(config);
        this.sessionTracker.checkLastActivity();
    }

    /**
     * Meant to run before the constructor; it checks in order for a null context, a non-main
     * process, a non-main thread, a null config, an empty app key and an mpId of zero or below, so
     * only the first failure's message is reported.
     */
    public static void checkInitParams(Context context, TrackerConfig config) throws Exception {
        if(context == null) {
            throw new Exception("context == null");
        }
        if(!SdkUtils.isMainProcess(context)) {
            throw new Exception("you must init SDK in main process.");
        }
        if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new Exception("you must init SDK in main thread.");
        }
        if(config == null) {
            throw new Exception("TAConfigure == null.");
        }
        if(TextUtils.isEmpty(config.getAppKey())) {
            throw new Exception("TA appkey is empty.");
        }
        if(config.getMpId() <= 0) {
            throw new Exception("TA mpId is not available.");
        }
    }

    /**
     * The app event goes to the dispatcher before the shake detector, so if dispatching throws,
     * the shake detector never sees that event.
     */
    @Override
    public void onEvent(TRSAppEvent event) {
        try {
            this.dispatcher.trackAppEvent(event);
            this.shakeDetector.onEvent(event);
        } catch (Exception e) {
            Logger.error("TAService#onEvent(TRSAppEvent).", e);
        }
    }

    /**
     * Builds a page event stamped with the current time, the session id and the next sequence
     * number; an empty code throws into the local catch, so it is only logged.
     */
    @Override
    public void onEvent(String code, Map<String, Object> extra) {
        try {
            if(TextUtils.isEmpty(code)) {
                throw new Exception("event code is empty.");
            }
            TaPageEventData pageEventData = new TaPageEventData();
            pageEventData.addExtras(extra);
            pageEventData.setVisitTime(System.currentTimeMillis());
            pageEventData.code(code);
            pageEventData.setPageView(this.sessionTracker.getSessionId());
            pageEventData.setSeqNo(this.sessionTracker.nextSequence());

            // For the A0010 code the page type comes from the se_pt extra, the referrer from the
            // page cache's current page and the duration from the se_dur extra; every other code
            // is dispatched with no duration.
            if("A0010".equals(code)) {
                pageEventData.setPageType(SdkUtils.getMapValue(extra, "se_pt"));
                pageEventData.setRefer(this.pageTracker.getCurrentPage());
                this.dispatcher.trackPageEventWithDuration(pageEventData, pageEventData.getSafeLong("se_dur"));
            } else {
                this.dispatcher.trackPageEvent(pageEventData);
            }
        } catch (Exception e) {
            Logger.debug("MJ record event error.", e);
        }
    }

    /**
     * Pairs with onPage: the referrer saved for this page supplies the start time, and a null
     * referrer or a start of zero or below means no event is sent.
     */
    @Override
    public void onCustomEvent(String page, Map<String, Object> exts) {
        try {
            Logger.debug("on page end: " + page);
            PageReferrerCache.Referrer referrer = this.pageTracker.takeReferrer(page);
            if(referrer == null) {
                Logger.warn("onPageEnd get a null pageInfo,  probably not call onPageStart() method.");
                return;
            }
            long start = referrer.timestamp;
            if(start <= 0) {
                Logger.warn("start timestamp is 0.");
                return;
            }
            // Duration runs from the stored start to now, e.g. start 1000 and now 4500 gives 3500
            // ms, and the visit time is set to the start rather than to now.
            long duration = System.currentTimeMillis() - start;
            TaPageEventData pageInfo = new TaPageEventData();
            pageInfo.setRefer(referrer.page);
            pageInfo.setPageType(page);
            pageInfo.code("A0010");
            pageInfo.addExtras(exts);
            pageInfo.setPageView(this.sessionTracker.getSessionId());
            pageInfo.setVisitTime(start);
            this.dispatcher.trackPageEventWithDuration(pageInfo, duration);
        } catch (Exception e) {
            Logger.debug("record page end error.", e);
        }
    }

    /**
     * Account events skip the shake detector and go straight to the dispatcher.
     */
    @Override
    public void onEvent(TRSAccountEventType type, TRSUserAccount account) {
        try {
            this.dispatcher.trackAccountEvent(type, account);
        } catch (Exception e) {
            Logger.error("onEvent(TRSAccountEventType, TRSUserAccount)", e);
        }
    }

    // region interfaces


    @Override
    public void onPage(String page) {
        try {
            Logger.debug("on page start: " + page);
            // Stores the page so a later onCustomEvent for the same page can compute its duration.
            this.pageTracker.saveReferrer(page);
        } catch (Exception e) {
            Logger.debug("record page start error.", e);
        }
    }

    /**
     * Passes a changed config to the dispatcher first, which updates its session state and the
     * upload controller, and then to the shake detector, which turns shake handling on or off
     * according to debug mode.
     */
    @Override
    public void applyConfig(TrackerConfig config) {
        try {
            this.dispatcher.applyConfig(config);
            this.shakeDetector.applyConfig(config);
        } catch (Exception e) {
            Logger.error("TAService#onConfigureChanged()", e);
        }
    }

    // endregion
}
