/*
 * Links each page view to the page before it. saveReferrer stores, under the next page's name, the
 * current page and a timestamp; takeReferrer for that page removes the entry and makes it current.
 * Example: with current "A", saveReferrer("B") then takeReferrer("B") returns page "A" and current
 * becomes "B".
 */
package com.calbedor.ta.proguard;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * record info about pageview event.
 */
public class PageReferrerCache {

  private Map<String, Referrer> pendingReferrers = Collections
      .synchronizedMap(new HashMap<String, Referrer>());
  private String currentPage = "";

  private boolean hasReferrer(String page) {
    return !TextUtils.isEmpty(page) && pendingReferrers.containsKey(page);
  }

  synchronized String getCurrentPage() {
    return currentPage;
  }

  public synchronized void saveReferrer(String nextPage) {
    if (TextUtils.isEmpty(nextPage)) {
      return;
    }
    pendingReferrers.put(nextPage, new Referrer(System.currentTimeMillis(), currentPage));
  }

  synchronized Referrer takeReferrer(String newPage) {
    // A page with no saved entry returns null and leaves the current page unchanged.
    if (!hasReferrer(newPage)) {
      return null;
    }
    currentPage = newPage;
    return pendingReferrers.remove(newPage);
  }

  public static class Referrer {

    long timestamp;

    String page;

    public Referrer(long timestamp, String page) {
      this.timestamp = timestamp;
      this.page = page;
    }

  }

}
