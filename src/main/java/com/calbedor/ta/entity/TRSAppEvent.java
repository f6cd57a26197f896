/*
 * Holds one lifecycle event as an immutable value whose six fields are set once by the constructor
 * and read through accessors. Two events are equal when all six fields match, and hashCode is
 * built from the same six fields, so equal events hash alike and can serve as set members or map
 * keys.
 */
package com.calbedor.ta.entity;

import java.util.Objects;

/**
 * One lifecycle event: bas_startup, bas_resume or bas_suspend.
 */
public class TRSAppEvent {

  private final String type;
  private final TRSLaunchMode launchMode;
  private final String session;
  private final long vt;
  private final String activityName;
  private final long dur;

  public TRSAppEvent(String type, TRSLaunchMode launchMode, String session, long vt,
      String activityName, long dur) {
    this.type = type;
    this.launchMode = launchMode;
    this.session = session;
    this.vt = vt;
    this.activityName = activityName;
    this.dur = dur;
  }

  public String type() {
    return type;
  }

  public TRSLaunchMode launchMode() {
    return launchMode;
  }

  public String session() {
    return session;
  }

  public long vt() {
    return vt;
  }

  public String activityName() {
    return activityName;
  }

  public long dur() {
    return dur;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TRSAppEvent)) {
      return false;
    }
    TRSAppEvent other = (TRSAppEvent) o;
    // launchMode is an enum, so == gives the same answer as Objects.equals; the String fields go
    // through Objects.equals so two nulls count as equal.
    return vt == other.vt && dur == other.dur && Objects.equals(type, other.type)
        && launchMode == other.launchMode && Objects.equals(session, other.session)
        && Objects.equals(activityName, other.activityName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, launchMode, session, vt, activityName, dur);
  }

  @Override
  public String toString() {
    // Fields joined by single spaces in declaration order, with nulls printed as "null", e.g.
    // "bas_resume FROM_BACKGROUND s1 1000 Main 0".
    return type + " " + launchMode + " " + session + " " + vt + " " + activityName + " " + dur;
  }
}
