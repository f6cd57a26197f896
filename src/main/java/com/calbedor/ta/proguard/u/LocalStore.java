/*
 * Sends one POST per call through HttpURLConnection, either blocking and returning the
 * ApiResponse, or on a new thread and answering through a ResponseCallback. Both send overloads
 * share post, which sets headers, writes the body, reads the reply and always disconnects. On the
 * threaded path, any failure, including one thrown from onResponse, reaches onFailure instead of
 * being thrown.
 */
package com.calbedor.ta.proguard.u;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts requests over HTTP, blocking or on a thread of its own.
 */
public class LocalStore {

  /**
   * Blocking form: runs on the caller's thread and throws any connection, write or read error to
   * the caller.
   */
  public ApiResponse send(String url, Map<String, String> headers, HttpRequest request) throws Exception {
    return post(url, headers, request, null);
  }

  /**
   * Answers on callback from a new thread: onResponse with the answer, onFailure on any error,
   * including one thrown by onResponse.
   */
  public void send(final String url, final Map<String, String> headers, final HttpRequest request,
      final ResponseCallback callback) {
    // Each call starts its own thread; there is no pool or queue, so calls run concurrently and in
    // no set order.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          post(url, headers, request, callback);
        } catch (Exception e) {
          callback.onFailure(e);
        }
      }
    }).start();
  }

  /**
   * With a callback, onResponse receives the open connection before it is disconnected; without
   * one, only the returned response carries the result.
   */
  private ApiResponse post(String url, Map<String, String> headers, HttpRequest request,
      ResponseCallback callback) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      conn.setRequestMethod("POST");
      // Connect and read are limited to 10000 ms each, so a silent server fails after about 10 s
      // per phase rather than hanging.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setDoOutput(true);
      // The charset is appended to the request's own type, e.g.
      // "application/x-www-form-urlencoded; charset=utf-8", matching the UTF-8 bytes written
      // below.
      conn.setRequestProperty("Content-Type", request.contentType + "; charset=utf-8");
      if (headers != null) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
          conn.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      OutputStream out = conn.getOutputStream();
      out.write(request.body.getBytes(StandardCharsets.UTF_8));
      out.close();
      int status = conn.getResponseCode();
      // Statuses of 400 and above are read from the error stream, which can be null; the null
      // check below then leaves the body empty.
      InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      if (in != null) {
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream, collecting all bytes before decoding them
        // once as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        in.close();
      }
      ApiResponse response = new ApiResponse(status, body.toString("UTF-8"));
      if (callback != null) {
        // An exception from onResponse propagates out of post, skipping the return; disconnect
        // still runs in finally.
        callback.onResponse(conn, response);
      }
      return response;
    } finally {
      conn.disconnect();
    }
  }

  public interface ResponseCallback {

    void onFailure(Exception e);

    void onResponse(HttpURLConnection conn, ApiResponse response) throws Exception;
  }
}
