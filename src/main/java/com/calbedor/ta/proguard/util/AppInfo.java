/*
 * Reads the host app's label, version name, package name and the device's default time zone id for
 * event fields.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class AppInfo {

  public static String getAppName(Context context) {
    // The label is a CharSequence; String.valueOf turns it into a plain String.
    return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
  }

  public static String getVersionName(Context context) {
    // Returns "" instead of throwing when the package manager has no entry for this package.
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static String getTimeZone() {
    // Gives the zone's id such as "America/New_York", not an offset.
    return TimeZone.getDefault().getID();
  }
}
