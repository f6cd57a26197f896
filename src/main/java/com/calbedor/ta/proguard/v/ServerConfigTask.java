package com.calbedor.ta.proguard.v;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.TrackingSdk;
import com.calbedor.ta.proguard.ConfigAware;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.Tracker;
import com.calbedor.ta.proguard.util.Logger;

import org.json.JSONObject;

/**
 * Asks the server for the sub channel's config and applies it to target, or to the SDK's tracker
 * when target is null.
 */
public class ServerConfigTask implements Runnable {

  private final ConfigAware target;
  private final String subChannel;

  public ServerConfigTask(ConfigAware target, String subChannel) {
    this.target = target;
    this.subChannel = subChannel;
  }

  @Override
  public void run() {
    try {
      JSONObject request = new JSONObject().put("subChannel", subChannel);
      JSONObject body = UploadTask.acceptedBody(ServiceLocator.getApiClient().postJson(request.toString()));
      if (body == null) {
        Logger.warn("no config for sub channel " + subChannel);
        return;
      }
      TrackerConfig config = new TrackerConfig.Builder(null, null, Tracker.getInstance().getMpId())
          .debug(body.optBoolean("debug"))
          .logLevel(body.optInt("logLevel", 20))
          .collectDeviceId(body.optBoolean("collectDeviceId"))
          .subChannel(subChannel)
          .build();
      Object tracker = target != null ? target : TrackingSdk.getTracker();
      if (!(tracker instanceof ConfigAware)) {
        // init has not returned yet: the upload controller still takes the config.
        tracker = ServiceLocator.getSessionController();
      }
      ((ConfigAware) tracker).applyConfig(config);
    } catch (Exception e) {
      Logger.error("fetch server config error.", e);
    }
  }
}
