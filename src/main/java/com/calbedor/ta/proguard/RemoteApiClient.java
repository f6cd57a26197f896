/*
 * Builds the SDK's HTTP requests: form requests for shake data, device ids and login user info,
 * and a JSON post for config and event data, all sent through the LocalStore from ServiceLocator.
 * When encrypted is set, field values pass through encode to become Base64, and the
 * x-ta-sdk-data-type header is set to encrypted. Every path is appended to baseUrl, which the
 * constructor makes end in a slash.
 */
package com.calbedor.ta.proguard;

import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.u.HttpRequest;
import com.calbedor.ta.proguard.u.LocalStore;

import java.util.HashMap;
import java.util.Map;

public class RemoteApiClient implements ApiClient {

    private String baseUrl;
    private boolean encrypted;

    public RemoteApiClient(String baseUrl, boolean encrypted) {
        // A slash is added only when one is missing, so "base" becomes "base/" while "base/" stays
        // as it is.
        this.baseUrl = baseUrl + (baseUrl.lastIndexOf("/") == baseUrl.length() - 1 ? "" : "/");
        this.encrypted = encrypted;
    }

    /**
     * Returns the input unchanged when encryption is off or when the input is null or empty;
     * otherwise it returns Base64 with Android's DEFAULT flags, which break lines and add a
     * trailing newline, computed over the string's bytes in the platform default charset.
     */
    private String encode(String origin) {
        if(!encrypted) {
            return origin;
        }
        if(TextUtils.isEmpty(origin)) {
            return origin;
        }
        return Base64.encodeToString(origin.getBytes(), Base64.DEFAULT);
    }

    /**
     * Unlike the other requests, the result goes to the callback instead of being returned, and no
     * x-ta-sdk-ticket header is sent.
     */
    @Override
    public void sendShakeData(long mpId, String wmDeviceId, String deviceModel, String deviceName, LocalStore.ResponseCallback callback) {
        String path = baseUrl + "tadebug/appShakeData";
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.add("mpId", encode(mpId + ""));
        builder.add("wmDeviceId", encode(wmDeviceId));
        builder.add("deviceModel", encode(deviceModel));
        builder.add("deviceName", encode(deviceName));
        HttpRequest request = builder.build();
        Map<String, String> params = new HashMap<>(1);
        if(encrypted) {
            params.put("x-ta-sdk-data-type", "encrypted");
        }
        ServiceLocator.getLocalStore().send(path, params, request, callback);
    }

    /**
     * The imei argument is sent as the deviceId field, and the request carries the current time in
     * milliseconds as the x-ta-sdk-ticket header.
     */
    @Override
    public ApiResponse sendDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion, String oldDeviceId, String imei) throws Exception {
        String path = baseUrl + "openapi/appDeviceId";
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.add("mpId", encode(mpId + ""));
        builder.add("wmDeviceId", encode(wmDeviceId));
        builder.add("deviceId", encode(imei));
        builder.add("oldDeviceId", encode(oldDeviceId));
        builder.add("osVersion", encode(osVersion));
        builder.add("sdkVersion", encode(sdkVersion));
        HttpRequest request = builder.build();
        Map<String, String> params = new HashMap<>(2);
        params.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if(encrypted) {
            params.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getLocalStore().send(path, params, request);
    }

    /**
     * This overload sends the stored id as oldWmDeviceId, leaves oldDeviceId empty without
     * encoding it, and always sends an encoded empty JSON object as deviceIdJSON.
     */
    @Override
    public ApiResponse sendDeviceId(long mpId, String wmDeviceIdInPrefs, String osVersion, String sdkVersion, String deviceId, String wmDeviceId, String machineCode) throws Exception {
        String path = baseUrl + "openapi/appDeviceId";
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.add("mpId", encode(mpId + ""));
        builder.add("oldWmDeviceId", encode(wmDeviceIdInPrefs));
        builder.add("deviceId", encode(deviceId));
        builder.add("oldDeviceId", "");
        builder.add("osVersion", encode(osVersion));
        builder.add("sdkVersion", encode(sdkVersion));
        builder.add("wmDeviceId", encode(wmDeviceId));
        builder.add("machineCode", encode(machineCode));
        builder.add("deviceIdJSON", encode("{}"));
        HttpRequest request = builder.build();
        Map<String, String> params = new HashMap<>(2);
        params.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if(encrypted) {
            params.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getLocalStore().send(path, params, request);
    }

    @Override
    public ApiResponse postJson(String body) throws Exception {
        Map<String, String> params = new HashMap<>(1);
        // Config requests and event uploads both carry the app key in the TAAPPKEY header and post
        // the body as text/json to baseUrl + "ta".
        params.put("TAAPPKEY", Tracker.getInstance().getAppKey());
        if(encrypted) {
            params.put("x-ta-sdk-data-type", "encrypted");
        }
        // The whole JSON body passes through encode, so in encrypted mode the text/json request
        // carries Base64 text; the app key is read from the Tracker singleton on each call.
        return ServiceLocator.getLocalStore().send(baseUrl + "ta", params, HttpRequest.create("text/json", encode(body)));
    }

    /**
     * Sends login user info as form fields, with the same ticket and data-type headers as
     * sendDeviceId.
     */
    @Override
    public ApiResponse sendUserInfo(long mpId, String wmDeviceId, String uidstr, String userName, String extraInfo) throws Exception {
        String path = baseUrl + "openapi/appLoginUserInfo";
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.add("mpId", encode(mpId + ""));
        builder.add("wmDeviceId", encode(wmDeviceId));
        builder.add("uidstr", encode(uidstr));
        builder.add("userName", encode(userName));
        builder.add("extraInfo", encode(extraInfo));
        HttpRequest request = builder.build();
        Map<String, String> params = new HashMap<>(2);
        params.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if(encrypted) {
            params.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getLocalStore().send(path, params, request);
    }
}
