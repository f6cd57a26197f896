/*
 * Carries per-event context: an account, a location and a device code, which fillContext copies
 * into event maps. withAccount and withConfig return modified copies rather than changing the old
 * object. A ContextData that is already shared is therefore never altered.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.DeviceInfo;

import java.util.Map;

public class ContextData {

  private String deviceCode;
  private double[] location;
  private TRSUserAccount account;

  ContextData(Context context, TrackerConfig trackerConfig) {
    // The device code is an empty string when collection is off.
    this.deviceCode = trackerConfig.isCollectDeviceId() ? DeviceInfo.getDeviceCode(context) : "";
  }

  public static void fillContext(ContextData contextData, Map<String, Object> params) {
    if (contextData == null) {
      return;
    }
    TRSUserAccount account = contextData.account;
    // Account keys are written only when an account is set. The location needs at least two
    // entries: index 0 goes to lat and index 1 to lng.
    if (account != null) {
      params.put("uid", account.uid());
      params.put("se_un", account.name());
    }
    double[] location = contextData.location;
    if (location != null) {
      params.put("lat", location[0]);
      params.put("lng", location[1]);
    }
    // mc is always written. It is an empty string when collection is off, or null in a copy built
    // from a null old value.
    params.put("mc", contextData.deviceCode);
  }


  // copy constructor
  private ContextData(ContextData old) {
    // With a null old value every field stays null, so withAccount(null, account) yields a null
    // device code.
    if (old == null) {
      return;
    }
    this.account = old.account;
    this.location = old.location;
    this.deviceCode = old.deviceCode;
  }

  static ContextData withAccount(ContextData old, TRSUserAccount account) {
    ContextData contextData = new ContextData(old);
    contextData.account = account;
    return contextData;
  }

  static ContextData withConfig(ContextData old, TrackerConfig trackerConfig) {
    if (trackerConfig == null) {
      // A null config returns the same instance rather than a copy.
      return old;
    }
    ContextData contextData = new ContextData(old);
    // Reads the context from Tracker, so Tracker must be initialised first.
    contextData.deviceCode = trackerConfig.isCollectDeviceId()
        ? DeviceInfo.getDeviceCode(Tracker.getInstance().getContext())
        : "";
    return contextData;
  }

}
