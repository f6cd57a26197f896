package com.calbedor.ta.proguard.u;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A request body with its content type: a url-encoded form or a given text.
 */
public class HttpRequest {

  final String contentType;
  final String body;

  private HttpRequest(String contentType, String body) {
    this.contentType = contentType;
    this.body = body;
  }

  public static HttpRequest create(String contentType, String body) {
    return new HttpRequest(contentType, body == null ? "" : body);
  }

  public static class HttpRequestBuilder {

    private final StringBuilder form = new StringBuilder();

    /**
     * A null value is sent as an empty one.
     */
    public HttpRequestBuilder add(String key, String value) {
      try {
        if (form.length() > 0) {
          form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=')
            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
      return this;
    }

    public HttpRequest build() {
      return new HttpRequest("application/x-www-form-urlencoded", form.toString());
    }
  }
}
