/*
 * Process-wide holder for config values, the uuid and a cached DeviceAbout map. init builds the
 * single instance on its first call and ignores later calls. getInstance returns null before that,
 * and putCommonFields reads instance without a check, so init must come first. putCommonFields
 * adds shared identity keys and the device map to each event's fields.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.proguard.util.IdentityUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class Tracker {

  private static Tracker instance;

  /**
   * Held weakly; getContext returns null once the reference has been cleared.
   */
  private WeakReference<Context> context;
  private String appKey;
  private String appId;
  private String channel;
  private boolean collectIp;
  private String uuid;
  private long mpId;
  private DeviceAbout deviceInfo;
  private boolean autoTrack;
  private boolean encryptEnabled;

  public static Tracker getInstance() {
    return instance;
  }

  String getAppKey() {
    return appKey;
  }

  public Context getContext() {
    return context.get();
  }

  public boolean isAutoTrack() {
    return autoTrack;
  }

  boolean isEncryptEnabled() {
    return encryptEnabled;
  }

  public long getMpId() {
    return mpId;
  }

  String getAppId() {
    return appId;
  }

  public String getUuid() {
    return uuid;
  }

  static void init(Context context, TrackerConfig trackerConfig) {
    synchronized (Tracker.class) {
      // Only the first call creates and fills the instance. debug, logLevel, subChannel and
      // collectDeviceId from TrackerConfig are not copied here.
      if (instance == null) {
        instance = new Tracker();
        instance.uuid = IdentityUtil.getUuid(context);
        instance.context = new WeakReference<>(context.getApplicationContext());

        instance.appKey = trackerConfig.getAppKey();
        instance.mpId = trackerConfig.getMpId();
        instance.appId = trackerConfig.getAppId();
        instance.channel = trackerConfig.getChannel();
        instance.autoTrack = trackerConfig.isAutoTrack();
        instance.encryptEnabled = trackerConfig.isEncryptEnabled();
        instance.collectIp = trackerConfig.isCollectIp();
      }
    }
  }

  public static void putCommonFields(Map<String, Object> fields) {
    if (fields == null) {
      return;
    }
    fields.put("mpId", instance.mpId);
    fields.put("uuid", instance.uuid);
    fields.put("ak", instance.appKey);
    fields.put("channel", instance.channel);

    // Builds the device map once under a lock on DeviceAbout, so concurrent first calls create a
    // single map and later calls reuse it.
    synchronized (DeviceAbout.class) {
      if (instance.deviceInfo == null) {
        instance.deviceInfo = new DeviceAbout(instance.getContext(), instance.collectIp);
      }
    }

    // Copies the device entries into fields, overwriting any keys already there with the same
    // names.
    fields.putAll(instance.deviceInfo);
  }

  /**
   * Later putCommonFields calls and session ids pick up the new value.
   */
  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
