/*
 * Sends the account's uid and name with the tracker's ids through the API client in a single
 * attempt, logging the outcome.
 */
package com.calbedor.ta.proguard.v;

import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.Tracker;
import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.util.Logger;

/**
 * Sends the logged-in user to the server.
 */
public class AccountEventTask implements Runnable {

  private final TRSUserAccount account;

  public AccountEventTask(TRSUserAccount account) {
    this.account = account;
  }

  @Override
  public void run() {
    // A null account makes the task do nothing.
    if (account == null) {
      return;
    }
    try {
      Tracker tracker = Tracker.getInstance();
      // Passes the tracker's mpId and uuid with the account's uid and name; the last argument is
      // always "".
      ApiResponse response = ServiceLocator.getApiClient().sendUserInfo(tracker.getMpId(),
          tracker.getUuid(), account.uid(), account.name(), "");
      Logger.debug("user info sent: " + response);
    } catch (Exception e) {
      // Failures are only logged; the task does not retry.
      Logger.error("send user info error.", e);
    }
  }
}
