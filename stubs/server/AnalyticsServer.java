/*
 * Stand-in for the tracking SDK's analytics backend, which can't be had here. A small HTTP server
 * on 127.0.0.1 that takes the requests RemoteApiClient sends (forms or text/json; Base64 values
 * when "x-ta-sdk-data-type: encrypted"), keeps what it received, and answers as the SDK reads it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each request passes from handle to receive, which records it with lower-cased header names and
 * decodes its form pairs or its raw body, Base64 first when flagged encrypted. A "ta" body that is
 * a JSON array adds its events and answers their count; any other "ta" body is looked up by
 * subChannel, answering code 404 when no config was put. Shake data from an unregistered device
 * answers code 1, and any exception answers status 400.
 */
public class AnalyticsServer {

  /** One request as received, values already decoded. */
  public static class Received {
    public final String path;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    public String body;

    Received(String path) {
      this.path = path;
    }
  }

  private HttpServer http;
  private final List<Received> requests = new ArrayList<>();
  private final List<JSONObject> events = new ArrayList<>();
  private final Map<String, JSONObject> channelConfigs = new HashMap<>();
  private final Set<String> debugDevices = new HashSet<>();

  /** Starts on 127.0.0.1 at port (0 picks a free one) and returns the base URL. */
  public String start(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::handle);
    http.start();
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  /** The config the "ta" endpoint answers for a sub channel. */
  public synchronized void putChannelConfig(String subChannel, JSONObject config) {
    channelConfigs.put(subChannel, config);
  }

  /** A device whose shake self-test passes. */
  public synchronized void addDebugDevice(String wmDeviceId) {
    debugDevices.add(wmDeviceId);
  }

  public synchronized List<Received> requests(String path) {
    List<Received> found = new ArrayList<>();
    for (Received r : requests) {
      if (r.path.equals(path)) {
        found.add(r);
      }
    }
    return found;
  }

  /** Every uploaded event, in the order received. */
  public synchronized List<JSONObject> events() {
    return new ArrayList<>(events);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String answer;
    int status = 200;
    try {
      answer = receive(exchange);
    } catch (Exception e) {
      status = 400;
      answer = "{\"body\":{\"code\":400}}";
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private synchronized String receive(HttpExchange exchange) throws Exception {
    Received r = new Received(exchange.getRequestURI().getPath().substring(1));
    for (String name : exchange.getRequestHeaders().keySet()) {
      r.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
    }
    boolean encrypted = "encrypted".equals(r.headers.get("x-ta-sdk-data-type"));
    String raw = read(exchange.getRequestBody());
    String type = String.valueOf(r.headers.get("content-type"));
    if (type.startsWith("application/x-www-form-urlencoded")) {
      for (String pair : raw.split("&")) {
        if (pair.isEmpty()) {
          continue;
        }
        int eq = pair.indexOf('=');
        String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        r.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), encrypted ? decode(value) : value);
      }
    } else {
      r.body = encrypted ? decode(raw) : raw;
    }
    requests.add(r);
    JSONObject body = new JSONObject().put("code", 0);
    if (r.path.equals("ta")) {
      String text = r.body.trim();
      if (text.startsWith("[")) {
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
          events.add(array.getJSONObject(i));
        }
        body.put("count", array.length());
      } else {
        JSONObject config = channelConfigs.get(new JSONObject(text).optString("subChannel"));
        if (config == null) {
          body.put("code", 404);
        } else {
          for (java.util.Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            body.put(key, config.get(key));
          }
        }
      }
    } else if (r.path.equals("tadebug/appShakeData") && !debugDevices.contains(r.form.get("wmDeviceId"))) {
      body.put("code", 1);
    }
    return new JSONObject().put("body", body).toString();
  }

  private static String decode(String value) {
    if (value.isEmpty()) {
      return value;
    }
    return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toString("UTF-8");
  }
}
