/*
 * Turns one lifecycle event into stored event data, then updates the session using the event's own
 * vt as the time.
 */
package com.calbedor.ta.proguard.v;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.ContextData;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.TaAppEventData;
import com.calbedor.ta.proguard.Tracker;
import com.calbedor.ta.proguard.util.Logger;

/**
 * Stores a lifecycle event; a suspend counts as leaving the app, which starts an upload.
 */
public class AppEventTask implements Runnable {

  private final ContextData contextData;
  private final TRSAppEvent event;

  public AppEventTask(ContextData contextData, TRSAppEvent event) {
    this.contextData = contextData;
    this.event = event;
  }

  @Override
  public void run() {
    try {
      // Fill order matters: event fields first, then common fields, then context, and the record
      // is inserted only after all three.
      TaAppEventData data = new TaAppEventData(event);
      Tracker.putCommonFields(data);
      ContextData.fillContext(contextData, data);
      ServiceLocator.getEventStore().insertEvent(data);
      // Only "bas_suspend" passes true; startup and resume pass false. An exception before this
      // line skips the session update.
      ServiceLocator.getSessionController().updateSession(event.vt(), "bas_suspend".equals(event.type()));
    } catch (Exception e) {
      Logger.error("store app event error.", e);
    }
  }
}
