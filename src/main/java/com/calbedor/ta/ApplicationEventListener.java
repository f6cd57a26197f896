package com.calbedor.ta;

import android.app.Activity;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * Sees each app lifecycle event before it is recorded.
 */
public interface ApplicationEventListener {

  TRSAppEvent onEvent(Activity activity, TRSAppEvent event);
}
