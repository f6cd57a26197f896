/*
 * Adds the duration to prebuilt page data, completes it with common and context fields, stores it
 * and then updates the session.
 */
package com.calbedor.ta.proguard.v;

import com.calbedor.ta.proguard.ContextData;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.TaPageEventData;
import com.calbedor.ta.proguard.Tracker;
import com.calbedor.ta.proguard.util.Logger;

/**
 * Stores a page or custom event with its duration in e_dur.
 */
public class PageEventTask implements Runnable {

  private final ContextData contextData;
  private final TaPageEventData data;
  private final long duration;

  public PageEventTask(ContextData contextData, TaPageEventData data, long duration) {
    this.contextData = contextData;
    this.data = data;
    this.duration = duration;
  }

  @Override
  public void run() {
    try {
      // e_dur is put before the common and context fields are added to the same map.
      data.put("e_dur", duration);
      Tracker.putCommonFields(data);
      ContextData.fillContext(contextData, data);
      ServiceLocator.getEventStore().insertEvent(data);
      // Uses the current clock, not a time from the event, and always passes false, so page events
      // never mark leaving the app.
      ServiceLocator.getSessionController().updateSession(System.currentTimeMillis(), false);
    } catch (Exception e) {
      Logger.error("store page event error.", e);
    }
  }
}
