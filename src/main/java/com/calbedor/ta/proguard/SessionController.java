/*
 * Receives settings through applyConfig and the latest activity time with the background state
 * through updateSession.
 */
package com.calbedor.ta.proguard;

public interface SessionController extends ConfigAware {

    void updateSession(long lastActivityTime, boolean inBackground);
}
