/*
 * Receives page views, custom events, account events and coded events. NOOP accepts every call and
 * does nothing. TrackingSdk.getTracker returns NOOP until init has built a tracker, so callers can
 * report events without a null check.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public interface TaEventListener {

  TaEventListener NOOP = new TaEventListener() {
    @Override
    public void onPage(String pageTitle) { }

    @Override
    public void onCustomEvent(String page, Map<String, Object> properties) { }

    @Override
    public void onEvent(TRSAccountEventType accountEventType, TRSUserAccount account) { }

    @Override
    public void onEvent(String code, Map<String, Object> properties) { }
  };


  void onPage(String pageTitle);

  void onCustomEvent(String page, Map<String, Object> properties);

  void onEvent(TRSAccountEventType accountEventType, TRSUserAccount account);

  void onEvent(String code, Map<String, Object> properties);

}
