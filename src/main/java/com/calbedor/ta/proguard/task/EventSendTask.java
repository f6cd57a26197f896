/*
 * Wraps a host callback and an event type label so the callback can run as a Runnable; a null
 * callback makes the task a no-op.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.TrackingSdk;
import com.calbedor.ta.proguard.util.Logger;

/**
 * Runs a host callback on the thread that runInBackground starts.
 */
public class EventSendTask implements Runnable {

  private final String eventType;
  private final TrackingSdk.Callback callback;

  public EventSendTask(String eventType, TrackingSdk.Callback callback) {
    this.eventType = eventType;
    this.callback = callback;
  }

  @Override
  public void run() {
    // Any Exception from the callback is caught and logged under eventType, so it never escapes to
    // the running thread.
    try {
      if (callback != null) {
        callback.call();
      }
    } catch (Exception e) {
      Logger.error("background task " + eventType + " failed.", e);
    }
  }
}
