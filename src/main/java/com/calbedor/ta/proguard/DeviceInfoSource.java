package com.calbedor.ta.proguard;

/**
 * Marks a source of device fields for events.
 */
public interface DeviceInfoSource {
}
