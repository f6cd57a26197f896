/*
 * Public entry point. init checks the parameters and builds one AnalyticsService, held in a static
 * field. getTracker hands that service out as a TaEventListener, and runInBackground runs an
 * EventSendTask on a fresh thread.
 */
package com.calbedor.ta;

import android.content.Context;

import com.calbedor.ta.proguard.AnalyticsService;
import com.calbedor.ta.proguard.task.EventSendTask;
import com.calbedor.ta.proguard.util.Logger;

public class TrackingSdk implements AnalyticsApi {

  private static AnalyticsService tracker;

  public static TaEventListener getTracker() {
    // Falls back to NOOP while tracker is null, for example before init or after an init that
    // threw.
    return tracker == null ? TaEventListener.NOOP : tracker;
  }

  public static void init(Context context, TrackerConfig trackerConfig) {
    try {
      // Any exception from the checks or the constructor is only logged, and tracker keeps its
      // previous value.
      AnalyticsService.checkInitParams(context, trackerConfig);
      // Passes the application context so the service does not keep an Activity alive.
      tracker = new AnalyticsService(context.getApplicationContext(), trackerConfig);
    } catch (Exception e) {
      Logger.debug("TA SDK init error.", e);
    }
  }

  public static void runInBackground(String eventType, Callback callback) {
    // Starts a new thread on every call; nothing pools or limits them.
    new Thread(new EventSendTask(eventType, callback)).start();
  }

  public interface Callback {
    void call();
  }
}
