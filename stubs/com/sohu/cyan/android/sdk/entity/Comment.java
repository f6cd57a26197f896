// Stand-in for the Sohu comment SDK's entity.Comment (not served by any registry).
// Field types: comment_id long, content String, create_time long (ms), support_count int,
// oppose_count int, reply_count int, top boolean, ip String, ip_location String, from String,
// passport String (author's nickname), score int, metadata String, childComment ArrayList<Comment>,
// comments ArrayList<Comment>, attachments ArrayList<String>, reply_id long.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

public class Comment {
    public long comment_id;
    public String content;
    public long create_time;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public boolean top;
    public String ip;
    public String ip_location;
    public String from;
    public String passport;
    public int score;
    public String metadata;
    public ArrayList<Comment> childComment;
    public ArrayList<Comment> comments;
    public ArrayList<String> attachments;
    public long reply_id;
}
