package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.u.LocalStore;

/**
 * Calls to the analytics backend. The synchronous methods declare Exception, while postEventAsync
 * reports through its callback.
 */
public interface ApiClient {

  ApiResponse postEvent(long mpId, String ak, String uuid, String key, String eventJson) throws Exception;

  ApiResponse postEventWithExtra(long mpId, String ak, String uuid, String key, String eventJson,
      String evtdata) throws Exception;

  ApiResponse postEventWithExtras(long mpId, String ak, String uuid, String key, String eventJson,
      String ext, String req) throws Exception;

  ApiResponse fetchConfig(String ak) throws Exception;

  void postEventAsync(long mpId, String ak, String uuid, String eventJson,
      LocalStore.ResponseCallback callback);
}
