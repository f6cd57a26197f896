/*
 * Static lookups of device fields: name, ANDROID_ID, screen size in pixels, locale and a root
 * check based on file presence.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

  /**
   * The name the user gave the device, else its model.
   */
  public static String getDeviceName(Context context) {
    // The global "device_name" setting may be unset, in which case Build.MODEL is used instead.
    String name = Settings.Global.getString(context.getContentResolver(), "device_name");
    return TextUtils.isEmpty(name) ? Build.MODEL : name;
  }

  public static String getDeviceCode(Context context) {
    // A null ANDROID_ID becomes "" so callers never receive null.
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  public static int getScreenWidth() {
    // System resources give the whole display's metrics, independent of any activity window.
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    return Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  public static Locale getLocale(Context context) {
    return context.getResources().getConfiguration().locale;
  }

  /**
   * True when an su binary is found on the usual paths.
   */
  public static boolean isRooted() {
    // Looks for a file named su in each of four directories; the first one found returns true.
    for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
      if (new File(dir + "su").exists()) {
        return true;
      }
    }
    return false;
  }
}
