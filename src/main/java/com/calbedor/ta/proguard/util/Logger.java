package com.calbedor.ta.proguard.util;

import android.util.Log;

/**
 * SDK log. Plain debug lines show only while enabled (debug mode); lines that carry an exception,
 * warnings and errors always show.
 */
public class Logger {

  private static final String TAG = "TA_SDK";

  public static volatile boolean enabled;

  public static void debug(String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  public static void debug(String msg, Throwable e) {
    Log.d(TAG, msg, e);
  }

  public static void warn(String msg) {
    Log.w(TAG, msg);
  }

  public static void error(String msg, Throwable e) {
    Log.e(TAG, msg, e);
  }
}
