package com.calbedor.ta.entity;

/**
 * How the app came to the foreground. Sent by ordinal.
 */
public enum TRSLaunchMode {
  DEFAULT,
  FROM_BACKGROUND
}
