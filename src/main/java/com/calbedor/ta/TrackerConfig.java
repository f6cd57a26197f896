/*
 * Holds tracker settings that only the nested Builder can set. The Builder constructor takes
 * appId, appKey and mpId, and chained setters fill the optional fields. build then copies
 * everything into a new TrackerConfig, which offers getters and no setters. Values are copied as
 * given, without checks.
 */
package com.calbedor.ta;

public class TrackerConfig {

  private String appId;
  private String appKey;
  private long mpId;
  private String channel;
  private boolean debug;
  private boolean collectDeviceId;
  private boolean collectIp;
  private int logLevel;
  private boolean encryptEnabled;
  private String subChannel;
  private boolean autoTrack;

  public int getLogLevel() {
    return logLevel;
  }

  public long getMpId() {
    return mpId;
  }

  public boolean isCollectDeviceId() {
    return collectDeviceId;
  }

  public boolean isCollectIp() {
    return collectIp;
  }

  public String getSubChannel() {
    return subChannel;
  }

  public String getAppId() {
    return appId;
  }

  public String getChannel() {
    return channel;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isAutoTrack() {
    return autoTrack;
  }

  public boolean isEncryptEnabled() {
    return encryptEnabled;
  }

  public String getAppKey() {
    return appKey;
  }

  /**
   * Private so instances come only from Builder.build, which sets the remaining fields right after
   * this call.
   */
  private TrackerConfig(String appId, String appKey, long mpId) {
    this.appId = appId;
    this.appKey = appKey;
    this.mpId = mpId;
  }

  public static final class Builder {
    private String appId;
    private String appKey;
    private String channel;
    private boolean debug;
    private boolean collectDeviceId;
    private boolean collectIp;
    private int logLevel;
    /**
     * Encryption is on unless turned off; every other optional field starts at its Java default
     * (false, 0 or null).
     */
    private boolean encryptEnabled = true;
    private String subChannel;
    private long mpId;
    private boolean autoTrack;

    public Builder(String appId, String appKey, long mpId) {
      this.appId = appId;
      this.appKey = appKey;
      this.mpId = mpId;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder debug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder collectDeviceId(boolean collectDeviceId) {
      this.collectDeviceId = collectDeviceId;
      return this;
    }

    public Builder collectIp(boolean collectIp) {
      this.collectIp = collectIp;
      return this;
    }

    public Builder logLevel(int logLevel) {
      this.logLevel = logLevel;
      return this;
    }

    public Builder encryptEnabled(boolean encryptEnabled) {
      this.encryptEnabled = encryptEnabled;
      return this;
    }

    public Builder subChannel(String subChannel) {
      this.subChannel = subChannel;
      return this;
    }

    public Builder autoTrack(boolean autoTrack) {
      this.autoTrack = autoTrack;
      return this;
    }

    /**
     * Each call returns a new TrackerConfig, so later Builder changes do not touch configs already
     * built. A Builder given only its constructor arguments yields debug, autoTrack, collectIp and
     * collectDeviceId false, logLevel 0, channel and subChannel null, and encryptEnabled true.
     */
    public TrackerConfig build() {
      TrackerConfig trackerConfig = new TrackerConfig(appId, appKey, mpId);
      trackerConfig.channel = channel;
      trackerConfig.debug = debug;
      trackerConfig.collectDeviceId = collectDeviceId;
      trackerConfig.collectIp = collectIp;
      trackerConfig.logLevel = logLevel;
      trackerConfig.subChannel = subChannel;
      trackerConfig.encryptEnabled = encryptEnabled;
      trackerConfig.autoTrack = autoTrack;
      return trackerConfig;
    }

  }

}
