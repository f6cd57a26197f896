/*
 * A page-event map filled through setters that each write one key; the visit time goes under both
 * vt and se_vt.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.util.SdkUtils;

import java.util.Map;

public class TaPageEventData extends BaseSafeMap {

  void addExtras(Map<String, Object> extras) {
    if (extras == null) {
      return;
    }
    // An extra with an existing key replaces its value, and a later setter call replaces the
    // extra.
    this.putAll(extras);
  }

  void setPageView(String pv) {
    this.put("pv", pv);
  }

  void setRefer(String refer) {
    this.put("refer", refer);
  }

  public void code(String code) {
    this.put("se_code", code);
  }

  void setSeqNo(int seqNo) {
    this.put("se_no", seqNo);
  }

  void setPageType(String pageType) {
    this.put("se_pt", pageType);
  }

  void setVisitTime(long visitTime) {
    // Formatted once so both keys get the same string.
    String timestamp = SdkUtils.formatTime(visitTime);
    this.put("vt", timestamp);
    this.put("se_vt", timestamp);
  }

}
