package com.calbedor.ta.proguard;

import java.util.HashMap;

/**
 * Event payload map whose getters never throw on a missing or mistyped value.
 */
public class BaseSafeMap extends HashMap<String, Object> {

  /**
   * A number is taken as it is, other values are parsed; a missing or unparsable value gives 0.
   */
  public long getSafeLong(String key) {
    Object value = get(key);
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    try {
      return value == null ? 0 : Long.parseLong(value.toString().trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
