/*
 * Declares the calls for user info, device ids, raw JSON bodies and shake data. Every call except
 * sendShakeData returns an ApiResponse.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.u.LocalStore;

/**
 * Calls to the analytics backend. The synchronous methods declare Exception, while sendShakeData
 * reports through its callback.
 */
public interface ApiClient {

  ApiResponse sendUserInfo(long mpId, String wmDeviceId, String uidstr, String userName,
      String extraInfo) throws Exception;

  /**
   * This overload takes oldDeviceId and imei. The seven-argument one takes wmDeviceIdInPrefs,
   * deviceId, wmDeviceId and machineCode instead.
   */
  ApiResponse sendDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion,
      String oldDeviceId, String imei) throws Exception;

  ApiResponse sendDeviceId(long mpId, String wmDeviceIdInPrefs, String osVersion,
      String sdkVersion, String deviceId, String wmDeviceId, String machineCode) throws Exception;

  ApiResponse postJson(String body) throws Exception;

  void sendShakeData(long mpId, String wmDeviceId, String deviceModel, String deviceName,
      LocalStore.ResponseCallback callback);
}
