/*
 * Loops over stored events in batches, posts each batch as one JSON array and deletes it once the
 * server accepts it. The first rejected or undeletable batch ends the run and leaves its events
 * stored. acceptedBody is shared with ServerConfigTask to judge a reply.
 */
package com.calbedor.ta.proguard.v;

import com.calbedor.ta.proguard.EventStore;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the stored events in batches as a JSON array and deletes each batch the server took.
 */
public class UploadTask implements Runnable {

  /**
   * At most 50 events go into one request.
   */
  private static final int BATCH = 50;

  @Override
  public void run() {
    try {
      EventStore store = ServiceLocator.getEventStore();
      EventStore.PendingEvent[] events;
      // The loop ends when loadEvents returns null.
      while ((events = store.loadEvents(BATCH)) != null) {
        JSONArray array = new JSONArray();
        // ids keeps each event's id in the same order as the array so the batch can be deleted
        // after the server accepts it.
        long[] ids = new long[events.length];
        for (int i = 0; i < events.length; i++) {
          // Each stored payload is parsed back into JSON; a malformed one throws and ends the
          // whole run.
          array.put(new JSONObject(events[i].getData()));
          ids[i] = events[i].getId();
        }
        ApiResponse response = ServiceLocator.getApiClient().postJson(array.toString());
        // Stopping here instead of looping again avoids resending the same batch when it was not
        // deleted.
        if (acceptedBody(response) == null || store.deleteEvents(ids) == 0) {
          Logger.warn("upload not taken: " + response);
          return;
        }
      }
    } catch (Exception e) {
      Logger.error("upload error.", e);
    }
  }

  /**
   * The answer's "body" object when the request succeeded with code 0, else null.
   */
  static JSONObject acceptedBody(ApiResponse response) throws Exception {
    // Non-2xx statuses give null without parsing the body.
    if (!response.isSuccessful()) {
      return null;
    }
    JSONObject body = new JSONObject(response.toString()).optJSONObject("body");
    // A missing code counts as -1, so {"body":{}} gives null while {"body":{"code":0}} is
    // accepted.
    return body != null && body.optInt("code", -1) == 0 ? body : null;
  }
}
