/*
 * Declares the tracking calls: initialize, then account, app, page and timed page events, each of
 * which may throw. Extending ConfigAware and Marker adds applyConfig.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

public interface EventTracker extends ConfigAware, Marker {

    void initialize(TrackerConfig trackerConfig) throws Exception;

    void trackAccountEvent(TRSAccountEventType accountEventType, TRSUserAccount account) throws Exception;

    void trackAppEvent(TRSAppEvent appEvent) throws Exception;

    void trackPageEvent(TaPageEventData taPageEventData) throws Exception;

    void trackPageEventWithDuration(TaPageEventData taPageEventData, long duration)throws Exception;

}
