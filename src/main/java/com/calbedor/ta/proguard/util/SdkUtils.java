package com.calbedor.ta.proguard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SdkUtils {

  /**
   * Milliseconds as "yyyyMMddHHmmssSSS" in the device's time zone.
   */
  public static String formatTime(long millis) {
    return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(millis));
  }

  /**
   * True when this process carries the package's name, the app's main process.
   */
  public static boolean isMainProcess(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo info : processes) {
        if (info.pid == Process.myPid()) {
          return context.getPackageName().equals(info.processName);
        }
      }
    }
    return false;
  }

  /**
   * The value under key as a string, or null when the map or the value is missing.
   */
  public static String getMapValue(Map<String, Object> map, String key) {
    Object value = map == null ? null : map.get(key);
    return value == null ? null : value.toString();
  }
}
