/*
 * Lets a component receive settings through one applyConfig(TrackerConfig) call.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.TrackerConfig;

public interface ConfigAware {

    void applyConfig(TrackerConfig trackerConfig);
}
