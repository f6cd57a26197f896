package com.calbedor.ta.entity;

/**
 * The logged-in user that account events carry.
 */
public class TRSUserAccount {

  private final String uid;
  private final String name;

  public TRSUserAccount(String uid, String name) {
    this.uid = uid;
    this.name = name;
  }

  public String uid() {
    return uid;
  }

  public String name() {
    return name;
  }
}
