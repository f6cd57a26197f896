package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A part of the readme news: its type ("circle" parts scroll sideways), name, its own link (opened
 * when status is "enable"), the menu and content ids of its full list, and the news it shows.
 */
public class ReadmeNewsItemEntity {
    private String type;
    private String part_name;
    private String status;
    private String link;
    private int menu_id;
    private String content_id;
    private List<NewItem> lists;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
