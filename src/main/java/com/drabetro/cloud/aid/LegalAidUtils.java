package com.drabetro.cloud.aid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.FlutterPageActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import java.util.HashMap;

/**
 * The circle pages' side of the app: the token that lets them reach their service (kept as
 * "legal_token"), what the app sends them when the token or the page changes, and the pages they
 * open. Their service is the CMS server the app is pointed at: init, when the app starts, takes
 * its domain and whether it is reached over https.
 */
public class LegalAidUtils {

    public static boolean isHttps;
    private static String domain = "";

    /** Receives a token fetched by getToken. */
    public interface TokenInterface {
        void refreshToken(String token);
    }

    public static void init(Context context) {
        Uri uri = Uri.parse(CTMediaCloudRequest.getBaseUrl(context));
        domain = uri.getEncodedAuthority();
        isHttps = "https".equals(uri.getScheme());
    }

    public static String getDomain() {
        return domain;
    }

    /**
     * Fetches a fresh token for this device and the signed-in member (none when signed out), keeps
     * it as "legal_token" and hands it to tokenInterface. Without an answer nothing is handed on.
     */
    public static void getToken(final Context context, final TokenInterface tokenInterface) {
        CTMediaCloudRequest.getInstance().requestLegalToken(DeviceUtils.getDeviceId(context), AccountUtils.getMemberId(context),
                JSONObject.class, new CmsSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String token = result.getString("token");
                        XmlUtils.getInstance(context).saveKey("legal_token", token);
                        tokenInterface.refreshToken(token);
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /** Sends a new token to the Flutter side, with the member's phone and id (null when signed out). */
    public static void refreshToken(FlutterPluginJumpToAct plugin, String phone, String memberId, String token) {
        if (plugin != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("member_id", memberId);
            map.put("token", token);
            plugin.invoke(FlutterPluginJumpToAct.METHOD_TOKEN, map);
        }
    }

    /** Asks the Flutter side to reload its page; nothing before the plugin is set up. */
    public static void refreshHomeUI(FlutterPluginJumpToAct plugin) {
        if (plugin != null) {
            plugin.invoke(FlutterPluginJumpToAct.METHOD_HOME_REFRESH, "");
        }
    }

    /** Opens the Flutter page at route in a screen of its own; topStyle is its top style ("1": top). */
    public static void openPage(Activity activity, String route, String topStyle) {
        Intent intent = new Intent(activity, FlutterPageActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("topStyle", topStyle);
        activity.startActivity(intent);
    }
}
