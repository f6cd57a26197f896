package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * One row of a comment list: a comment copied from the comment service, or a section header
 * (comment_id 0, header text in content).
 */
public class CommentEntity {
    public long comment_id;
    public String content;
    public String title;
    public NewItem comment_content_info;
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

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
