package com.calbedor.ta.proguard.u;

/**
 * A server's answer: its HTTP status and body.
 */
public class ApiResponse {

  private final int status;
  private final String body;

  ApiResponse(int status, String body) {
    this.status = status;
    this.body = body;
  }

  public boolean isSuccessful() {
    return status >= 200 && status < 300;
  }

  @Override
  public String toString() {
    return body;
  }
}
