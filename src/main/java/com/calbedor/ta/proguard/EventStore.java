/*
 * Declares event persistence as three calls that may throw. PendingEvent pairs a long id with its
 * stored data string, both read through getters.
 */
package com.calbedor.ta.proguard;

import java.util.Map;

public interface EventStore {

  long insertEvent(Map<String, Object> event) throws Exception;

  PendingEvent[] loadEvents(int limit) throws Exception;

  int deleteEvents(long[] ids) throws Exception;


  class PendingEvent {

    long id;

    String data;

    PendingEvent(long id, String data) {
      this.id = id;
      this.data = data;
    }

    public String getData() {
      return data;
    }

    public long getId() {
      return id;
    }

  }

}
