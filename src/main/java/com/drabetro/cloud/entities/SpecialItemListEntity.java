/*
 * Plain holder for a report collection. Each setter stores its value as given, and each getter
 * returns that same reference, so the list handed out is shared with the caller rather than
 * copied. No field is checked, so any of them may be null.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A leader's report collection: its page (title, link), what a share shows of it (contentid,
 * desc, thumb), its top area and its list of reports.
 */
public class SpecialItemListEntity {
    /**
     * The top area is one NewItem kept apart from list; nothing in this class adds it to the list
     * or takes it out.
     */
    private NewItem toparea;
    private List<NewItem> list;
    private String title;
    private String link;
    private String contentid;
    private String desc;
    private String thumb;

    public NewItem getToparea() {
        return toparea;
    }

    public void setToparea(NewItem toparea) {
        this.toparea = toparea;
    }

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
