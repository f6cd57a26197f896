/*
 * Hands out one shared ApiClient, EventStore, SessionController and LocalStore per process. The
 * client and the event store read from Tracker.getInstance(). init, which sets up Tracker, must
 * therefore run before their first use.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.proguard.u.LocalStore;

/**
 * Creates each shared service on first use, with a check, a lock on that service's class, and a
 * second check. The fields are volatile, so the unlocked check sees only a fully built service.
 */
public class ServiceLocator {
  private static volatile SessionController sessionController;
  private static volatile EventStore eventStore;
  private static volatile ApiClient apiClient;
  private static volatile LocalStore localStore;

  public static ApiClient getApiClient() {
    if (apiClient != null) {
      return apiClient;
    }
    synchronized (ApiClient.class) {
      if (apiClient != null) {
        return apiClient;
      }
      Tracker tracker = Tracker.getInstance();
      // appId and the encryption flag are read once here; later config changes do not reach an
      // existing client.
      apiClient = new RemoteApiClient(tracker.getAppId(), tracker.isEncryptEnabled());
    }
    return apiClient;
  }

  public static EventStore getEventStore() {
    if (eventStore != null) {
      return eventStore;
    }
    synchronized (EventStore.class) {
      if (eventStore != null) {
        return eventStore;
      }
      // Takes the context held by Tracker, which must still be available at this point.
      eventStore = new SqliteEventStore(Tracker.getInstance().getContext());
    }
    return eventStore;
  }

  public static SessionController getSessionController() {
    if (sessionController != null) {
      return sessionController;
    }
    synchronized (SessionController.class) {
      if (sessionController != null) {
        return sessionController;
      }
      sessionController = new DataUploadThread();
    }
    return sessionController;
  }

  static LocalStore getLocalStore() {
    if (localStore != null) {
      return localStore;
    }
    synchronized (LocalStore.class) {
      if (localStore != null) {
        return localStore;
      }
      localStore = new LocalStore();
    }
    return localStore;
  }

  /**
   * Delegates to Tracker.init, so only the first call's settings take effect.
   */
  static void init(Context context, TrackerConfig trackerConfig) {
    Tracker.init(context, trackerConfig);
  }

}
