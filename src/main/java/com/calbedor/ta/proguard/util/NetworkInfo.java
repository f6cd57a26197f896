/*
 * Static lookups of network fields for events: connection type, first non-loopback IPv4 address
 * and mobile carrier name. Each returns a fallback string ("none" or "") rather than null when the
 * service or data is missing.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkInfo {

  /**
   * "wifi", "mobile", another transport's name in lower case, or "none" when not connected.
   */
  public static String getNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing ConnectivityManager is treated the same as having no active network.
    android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return "none";
    }
    // String.valueOf guards a null type name; lower-casing turns e.g. "WIFI" into "wifi".
    return String.valueOf(info.getTypeName()).toLowerCase();
  }

  /**
   * The first IPv4 address that is not loopback, or "".
   */
  public static String getIpAddress(Context context) {
    try {
      // Interfaces and addresses are scanned in enumeration order; IPv6 and loopback addresses are
      // skipped and the first match wins.
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      // Errors while listing interfaces are logged and the method falls through to return "".
      Logger.error("getIpAddress()", e);
    }
    return "";
  }

  public static String getCarrier(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Gives "" when there is no telephony service; otherwise the operator name as the system
    // reports it.
    return tm == null ? "" : tm.getNetworkOperatorName();
  }
}
