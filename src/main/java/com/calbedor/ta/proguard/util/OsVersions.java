/*
 * Builds a SparseArray that maps API levels 1 to 35 onto release names, e.g. 21 to "5.0".
 */
package com.calbedor.ta.proguard.util;

import android.util.SparseArray;

/**
 * Android release names by API level.
 */
public class OsVersions {

  private static final String[] NAMES = {"", "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1",
      "2.2", "2.3", "2.3.3", "3.0", "3.1", "3.2", "4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4",
      "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11", "12", "12L", "13",
      "14", "15"};

  public static SparseArray<String> getVersionNames() {
    SparseArray<String> names = new SparseArray<>(NAMES.length);
    // Starts at 1 so the placeholder at index 0 is never put; each index is the API level.
    for (int i = 1; i < NAMES.length; i++) {
      names.put(i, NAMES[i]);
    }
    return names;
  }
}
