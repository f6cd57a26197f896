/*
 * Turns a TRSAppEvent into a map holding the session id, formatted time, event type, a fixed
 * e_type and the activity name. Launch mode and duration are added only when present.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.util.SdkUtils;

import java.util.Map;

public class TaAppEventData extends BaseSafeMap {

  public TaAppEventData(TRSAppEvent event) {
    super();
    this.put("pv", event.session());
    this.put("vt", SdkUtils.formatTime(event.vt()));
    this.put("e_key", event.type());
    this.put("e_type", "bas_sdk_event");
    if (event.launchMode() != null) {
      // Stores the enum ordinal, so reordering TRSLaunchMode constants changes the value sent.
      this.put("se_ost", event.launchMode().ordinal());
    }
    // Startup and resume events carry -1, so only suspend events get e_dur.
    if (event.dur() >= 0) {
      this.put("e_dur", event.dur());
    }
    this.put("vc", event.activityName());
  }

  @Override
  public void putAll(Map<? extends String, ?> m) {
    super.putAll(m);
  }

  @Override
  public Object put(String key, Object value) {
    return super.put(key, value);
  }

}
