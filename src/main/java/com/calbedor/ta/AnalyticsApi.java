package com.calbedor.ta;

/**
 * The SDK's public entry type; TrackingSdk implements it.
 */
public interface AnalyticsApi {
}
