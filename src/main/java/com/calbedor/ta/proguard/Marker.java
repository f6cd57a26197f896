/*
 * Declares no members; EventTracker extends it.
 */
package com.calbedor.ta.proguard;

public interface Marker {

}
