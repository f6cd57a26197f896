/*
 * Opens the SDK's private preferences file and reads or writes int values in it.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PrefsUtil {

  /**
   * Package-private so other util classes, e.g. IdentityUtil, share the same file.
   */
  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("ta_sdk_prefs", Context.MODE_PRIVATE);
  }

  public static int getInt(Context context, String key, int defValue) {
    return prefs(context).getInt(key, defValue);
  }

  public static void putInt(Context context, String key, int value) {
    // apply commits in memory at once and writes to disk asynchronously.
    prefs(context).edit().putInt(key, value).apply();
  }
}
