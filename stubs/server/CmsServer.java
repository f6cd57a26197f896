/*
 * Stand-in for the CMS content and comment backend, which can't be had here. A small HTTP server
 * on 127.0.0.1 that holds the content given to it as JSON and answers the app's requests from it:
 *
 * {
 *   "topics": [ { "topic_id": 7, "source_id": "100", "hots": [ 3 ],
 *                 "comments": [ { "comment_id": 3, "content": "...", "create_time": 0, ... } ] } ],
 *   "marks":  { "support": { "member1": [ 3 ] }, "oppose": { "member1": [ 4 ] } }
 * }
 *
 * "comments" are newest first and hold every comment of the topic; "hots" names some of them by
 * id; "marks" holds, per kind, the ids each member has marked. Other top-level keys are kept as
 * given for further requests (e.g. "lists": name -> items, served with page()).
 * A member's likes and collects are marks of kind "like" and "collect" (content ids).
 *
 * "lists" holds the news lists by list type or TRS url ({ "contentid": "1", "title": "..." }
 * items), the live list as "live", and the channels of a TRS url ({ "channelUrl": "...",
 * "channelTitle": "..." } items); they are served by page with their total and nextpage.
 *
 * "tv_broadcast" holds the live channels, { "stream": [ TV channels ], "radio": [ radio channels ] }
 * with { "name": "...", "url": "...", "thumb": "...", "default_thumb": "..." } items.
 *
 * "start" holds the app's start config ({ "config": { "appkey": [ { "name": "...", "appid": "..." } ] } })
 * and "menu" its menu entries ({ "menuid": 12, "appid": 10060, "name": "...", "submenu": [...] }).
 * A token request gets a new token for the device and member each time; issued tokens are kept
 * under "tokens" (token -> { "uuid": "...", "member_id": "..." }).
 *
 * A member's collections (collects) are the collected items of one kind, found in "lists".
 * "specials" holds leaders' report collections by contentid ({ "title", "link", "desc", "thumb",
 * "toparea" }), answered with the items of their TRS list; "posters" the posters by id
 * ({ "image": "..." }).
 *
 * A readme part's video news are "lists"["<module_menu_id>/<content_id>"], served by page. An
 * upload keeps the signed-in member's video (Base64) under "uploads" as { "id", "member_id",
 * "name", "size" }; one without a member or without content is refused.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CmsServer {

  /** Answers one request from its parameters (query string and form body together). */
  interface Handler {
    Object answer(Map<String, String> params, boolean post);
  }

  private final JSONObject data;
  private long lastTopicId;
  private long lastCommentId;
  private HttpServer http;

  public CmsServer(String json) {
    data = JSON.parseObject(json);
    if (data.getJSONArray("topics") == null) {
      data.put("topics", new JSONArray());
    }
    if (data.getJSONObject("marks") == null) {
      data.put("marks", new JSONObject());
    }
    for (Object o : data.getJSONArray("topics")) {
      JSONObject topic = (JSONObject) o;
      lastTopicId = Math.max(lastTopicId, topic.getLongValue("topic_id"));
      if (topic.getJSONArray("comments") == null) {
        topic.put("comments", new JSONArray());
      }
      for (Object c : topic.getJSONArray("comments")) {
        lastCommentId = Math.max(lastCommentId, ((JSONObject) c).getLongValue("comment_id"));
      }
    }
  }

  public static CmsServer fromFile(String path) throws IOException {
    return new CmsServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
  }

  /** Starts on 127.0.0.1 at port (0 picks a free one) and returns the port. */
  public int start(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    route("/comments", this::comments);
    route("/marks", this::marks);
    route("/list", this::list);
    route("/live", this::live);
    route("/channels", this::channels);
    route("/tv_broadcast", this::tvBroadcast);
    route("/start", (p, post) -> given("start"));
    route("/menu", this::menu);
    route("/token", this::token);
    route("/readme_video", (p, post) -> paged(items(p.get("module_menu_id") + "/" + p.get("content_id")), p));
    route("/upload", this::upload);
    route("/like", (p, post) -> mark("like", p, true));
    route("/collect", (p, post) -> mark("collect", p, true));
    route("/cancel_collect", (p, post) -> mark("collect", p, false));
    route("/collects", this::collects);
    route("/special", this::special);
    route("/poster", (p, post) -> poster(p));
    http.start();
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  /** GET: a page of a topic's comments. POST: adds a comment to the topic and returns it. */
  private Object comments(Map<String, String> p, boolean post) {
    JSONObject topic = topic(p);
    JSONArray all = topic.getJSONArray("comments");
    if (post) {
      JSONObject comment = new JSONObject();
      comment.put("comment_id", ++lastCommentId);
      comment.put("content", p.get("content"));
      comment.put("create_time", System.currentTimeMillis());
      comment.put("passport", p.get("member_id"));
      all.add(0, comment);
      return comment;
    }
    int page = Integer.parseInt(p.get("page"));
    JSONObject res = new JSONObject();
    res.put("topic_id", topic.getLongValue("topic_id"));
    res.put("cmt_sum", all.size());
    res.put("comments", page(all, page, Integer.parseInt(p.get("page_size"))));
    List<Long> hotIds = page == 1 && topic.containsKey("hots") ? topic.getJSONArray("hots").toJavaList(Long.class) : List.of();
    JSONArray hots = new JSONArray();
    for (Object c : all) {
      if (hotIds.contains(((JSONObject) c).getLong("comment_id"))) {
        hots.add(c);
      }
    }
    res.put("hots", hots);
    return res;
  }

  /** The ids a member has marked with a kind ("support", "oppose"), as id -> true. */
  private Object marks(Map<String, String> p, boolean post) {
    JSONObject byMember = data.getJSONObject("marks").getJSONObject(p.get("kind"));
    JSONArray ids = byMember == null ? null : byMember.getJSONArray(p.get("member_id"));
    JSONObject res = new JSONObject();
    if (ids != null) {
      for (Object id : ids) {
        res.put(String.valueOf(id), true);
      }
    }
    return res;
  }

  /**
   * Adds contentid to the signed-in member's marks of kind ("like", "collect"; on) or takes it
   * out (off), and answers how many members have it marked: { "contentid": ..., "count": n }.
   * A member's collects are then listed by marks with kind "collect".
   */
  private Object mark(String kind, Map<String, String> p, boolean on) {
    String member = p.get("member_id");
    if (member == null || member.isEmpty()) {
      throw new IllegalArgumentException("not signed in");
    }
    String id = p.get("contentid");
    JSONObject marks = data.getJSONObject("marks");
    if (marks.getJSONObject(kind) == null) {
      marks.put(kind, new JSONObject());
    }
    JSONObject byMember = marks.getJSONObject(kind);
    if (byMember.getJSONArray(member) == null) {
      byMember.put(member, new JSONArray());
    }
    JSONArray ids = byMember.getJSONArray(member);
    ids.removeIf(o -> String.valueOf(o).equals(id));
    if (on) {
      ids.add(id);
    }
    int count = 0;
    for (Object o : byMember.values()) {
      if (((JSONArray) o).stream().anyMatch(m -> String.valueOf(m).equals(id))) {
        count++;
      }
    }
    JSONObject res = new JSONObject();
    res.put("contentid", id);
    res.put("count", count);
    return res;
  }

  /**
   * The items of a kind (type) that the member has collected (marks of kind "collect"), the
   * latest collect first, found by content id in "lists": "video" items have a video, "leader"
   * items a leaderName, "content" items neither. Each is answered as collected (is_collected 1).
   */
  private Object collects(Map<String, String> p, boolean post) {
    JSONObject byMember = data.getJSONObject("marks").getJSONObject("collect");
    JSONArray ids = byMember == null ? null : byMember.getJSONArray(p.get("member_id"));
    JSONArray res = new JSONArray();
    for (int i = ids == null ? -1 : ids.size() - 1; i >= 0; i--) {
      JSONObject item = item(String.valueOf(ids.get(i)));
      String kind = item == null ? null : item.get("video") != null ? "video" : item.get("leaderName") != null ? "leader" : "content";
      if (kind != null && kind.equals(p.get("type"))) {
        JSONObject collected = (JSONObject) item.clone();
        collected.put("is_collected", 1);
        res.add(collected);
      }
    }
    return res;
  }

  /** The first item of "lists" with the content id, or null. */
  private JSONObject item(String contentId) {
    JSONObject lists = data.getJSONObject("lists");
    for (Object list : lists == null ? List.of() : lists.values()) {
      for (Object o : (JSONArray) list) {
        if (contentId.equals(((JSONObject) o).getString("contentid"))) {
          return (JSONObject) o;
        }
      }
    }
    return null;
  }

  /**
   * The special (a leader's report collection) given under "specials" by its contentid (title,
   * link, desc, thumb, toparea), with "list" the items of the list "lists"[trsurl]; an unknown
   * special answers {}.
   */
  private Object special(Map<String, String> p, boolean post) {
    JSONObject specials = data.getJSONObject("specials");
    JSONObject special = specials == null ? null : specials.getJSONObject(p.get("contentid"));
    JSONObject res = new JSONObject();
    if (special != null) {
      res.putAll(special);
      JSONObject lists = data.getJSONObject("lists");
      if (lists != null && p.get("trsurl") != null && lists.containsKey(p.get("trsurl"))) {
        res.put("list", lists.getJSONArray(p.get("trsurl")));
      }
    }
    return res;
  }

  /** The poster given under "posters" by its poster_id ({ "image": "..." }). */
  private Object poster(Map<String, String> p) {
    JSONObject poster = given("posters").getJSONObject(p.get("poster_id"));
    if (poster == null) {
      throw new IllegalArgumentException("no such poster");
    }
    return poster;
  }

  /**
   * The topic named by topic_id, or else by source_id. A source seen for the first time gets a
   * new empty topic, as the comment service opens one on first load.
   */
  private JSONObject topic(Map<String, String> p) {
    long id = Long.parseLong(p.getOrDefault("topic_id", "0"));
    String source = p.get("source_id");
    JSONArray topics = data.getJSONArray("topics");
    for (Object o : topics) {
      JSONObject topic = (JSONObject) o;
      if (id != 0 ? topic.getLongValue("topic_id") == id : source != null && source.equals(topic.getString("source_id"))) {
        return topic;
      }
    }
    if (id != 0 || source == null) {
      throw new IllegalArgumentException("no such topic");
    }
    JSONObject topic = new JSONObject();
    topic.put("topic_id", ++lastTopicId);
    topic.put("source_id", source);
    topic.put("comments", new JSONArray());
    topics.add(topic);
    return topic;
  }

  /** A page of the news list "lists"[trs_url], or "lists"[list_type] when trs_url is empty. */
  private Object list(Map<String, String> p, boolean post) {
    String trsUrl = p.get("trs_url");
    JSONObject res = new JSONObject();
    res.put("list", paged(items(trsUrl == null || trsUrl.isEmpty() ? p.get("list_type") : trsUrl), p));
    return res;
  }

  /** A page of the live list, "lists"["live"]. */
  private Object live(Map<String, String> p, boolean post) {
    return paged(items("live"), p);
  }

  /** The channels "lists"[url]: all of them for page -1, else that page. */
  private Object channels(Map<String, String> p, boolean post) {
    JSONArray all = items(p.get("url"));
    int page = Integer.parseInt(p.get("page"));
    JSONObject res = new JSONObject();
    res.put("list", page < 1 ? all : page(all, page, Integer.parseInt(p.getOrDefault("page_size", "20"))));
    return res;
  }

  /** The live TV and radio channels given under "tv_broadcast". */
  private Object tvBroadcast(Map<String, String> p, boolean post) {
    JSONObject channels = data.getJSONObject("tv_broadcast");
    if (channels == null) {
      throw new IllegalArgumentException("no channels");
    }
    return channels;
  }

  /** The object given under name. */
  private JSONObject given(String name) {
    JSONObject given = data.getJSONObject(name);
    if (given == null) {
      throw new IllegalArgumentException("no " + name);
    }
    return given;
  }

  /** The menu entries given under "menu". */
  private Object menu(Map<String, String> p, boolean post) {
    JSONArray menu = data.getJSONArray("menu");
    if (menu == null) {
      throw new IllegalArgumentException("no menu");
    }
    JSONObject res = new JSONObject();
    res.put("menu", menu);
    return res;
  }

  /** Issues a new token for the device (uuid) and member (member_id, none when signed out). */
  private Object token(Map<String, String> p, boolean post) {
    if (data.getJSONObject("tokens") == null) {
      data.put("tokens", new JSONObject());
    }
    JSONObject owner = new JSONObject();
    owner.put("uuid", p.get("uuid"));
    owner.put("member_id", p.get("member_id"));
    String token = UUID.randomUUID().toString();
    data.getJSONObject("tokens").put(token, owner);
    JSONObject res = new JSONObject();
    res.put("token", token);
    return res;
  }

  /** Keeps the member's video (name, Base64 content) under "uploads"; answers what was kept. */
  private Object upload(Map<String, String> p, boolean post) {
    String member = p.get("member_id");
    if (member == null || member.isEmpty()) {
      throw new IllegalArgumentException("not signed in");
    }
    byte[] video = Base64.getDecoder().decode(p.getOrDefault("video", ""));
    if (video.length == 0) {
      throw new IllegalArgumentException("no video");
    }
    if (data.getJSONArray("uploads") == null) {
      data.put("uploads", new JSONArray());
    }
    JSONArray uploads = data.getJSONArray("uploads");
    JSONObject upload = new JSONObject();
    upload.put("id", uploads.size() + 1);
    upload.put("member_id", member);
    upload.put("name", p.get("name"));
    upload.put("size", video.length);
    uploads.add(upload);
    return upload;
  }

  /** The list given under "lists" by that name. */
  private JSONArray items(String name) {
    JSONObject lists = data.getJSONObject("lists");
    JSONArray items = lists == null ? null : lists.getJSONArray(name);
    if (items == null) {
      throw new IllegalArgumentException("no such list");
    }
    return items;
  }

  /** A page of items: "lists", "total" (all items) and "nextpage" (whether more follow). */
  private static JSONObject paged(JSONArray items, Map<String, String> p) {
    int page = Integer.parseInt(p.get("page"));
    int size = Integer.parseInt(p.get("page_size"));
    JSONObject res = new JSONObject();
    res.put("lists", page(items, page, size));
    res.put("total", items.size());
    res.put("nextpage", page * size < items.size());
    return res;
  }

  /** Items of page (from 1) at size items a page; empty past the end. */
  static JSONArray page(JSONArray all, int page, int size) {
    int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
    return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
  }

  private void route(String path, Handler handler) {
    http.createContext(path, exchange -> {
      int code = 200;
      String body;
      try {
        boolean post = "POST".equals(exchange.getRequestMethod());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (post) {
          params.putAll(parse(read(exchange.getRequestBody())));
        }
        synchronized (this) {
          body = JSON.toJSONString(handler.answer(params, post), SerializerFeature.DisableCircularReferenceDetect);
        }
      } catch (RuntimeException e) {
        code = 400;
        body = String.valueOf(e.getMessage());
      }
      send(exchange, code, body);
    });
  }

  private static Map<String, String> parse(String form) {
    Map<String, String> params = new HashMap<>();
    if (form != null && !form.isEmpty()) {
      for (String pair : form.split("&")) {
        int eq = pair.indexOf('=');
        params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return params;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toString(StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
