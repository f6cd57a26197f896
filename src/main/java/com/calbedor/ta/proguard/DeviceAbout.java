/*
 * Collects network, OS, screen, locale and app properties into a HashMap once, at construction,
 * for callers to merge into event fields. A null context leaves the map empty. Values are not
 * refreshed afterwards, so a later change of network or IP is not reflected in an existing
 * instance.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Build;

import com.calbedor.ta.proguard.util.AppInfo;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.NetworkInfo;
import com.calbedor.ta.proguard.util.OsVersions;

import java.util.HashMap;
import java.util.Locale;

public class DeviceAbout extends HashMap<String, Object> implements DeviceInfoSource {

  DeviceAbout(Context context, boolean collectIp) {
    if (context == null) {
      return;
    }

    this.put("nt", NetworkInfo.getNetworkType(context));
    // The IP is looked up only when collectIp is true; otherwise an empty string is stored.
    this.put("ip", collectIp ? NetworkInfo.getIpAddress(context) : "");
    this.put("carrier", NetworkInfo.getCarrier(context));
    this.put("os", "Android");
    this.put("ov", OsVersions.getVersionNames().get(Build.VERSION.SDK_INT));
    this.put("sv", "2.1.3");
    this.put("sw", DeviceInfo.getScreenWidth());
    this.put("sh", DeviceInfo.getScreenHeight());
    Locale locale = DeviceInfo.getLocale(context);
    this.put("lang", locale.getLanguage());
    this.put("country", locale.getCountry());
    this.put("an", AppInfo.getAppName(context));
    this.put("av", AppInfo.getVersionName(context));
    this.put("bid", AppInfo.getPackageName(context));
    this.put("tz", AppInfo.getTimeZone());
    this.put("jb", DeviceInfo.isRooted());
    this.put("dm", android.os.Build.MODEL);
  }

}
