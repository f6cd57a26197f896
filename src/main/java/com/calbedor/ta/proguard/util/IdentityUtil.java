package com.calbedor.ta.proguard.util;

import android.content.Context;

import java.util.UUID;

public class IdentityUtil {

  /**
   * A random id made on first use and kept in preferences, so it stays across launches.
   */
  public static synchronized String getUuid(Context context) {
    String uuid = PrefsUtil.prefs(context).getString("uuid", null);
    if (uuid == null) {
      uuid = UUID.randomUUID().toString();
      PrefsUtil.prefs(context).edit().putString("uuid", uuid).apply();
    }
    return uuid;
  }
}
