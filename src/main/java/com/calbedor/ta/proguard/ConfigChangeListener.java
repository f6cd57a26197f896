package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * Receives each app lifecycle event once it is recorded.
 */
public interface ConfigChangeListener {

  void onEvent(TRSAppEvent event);
}
