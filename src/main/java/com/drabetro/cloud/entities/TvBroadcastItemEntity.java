package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One TV or radio channel: its name, the address of its live stream (url), its picture (thumb) and
 * the picture a radio channel shows instead (default_thumb).
 */
public class TvBroadcastItemEntity implements Serializable {
    private String name;
    private String url;
    private String thumb;
    private String default_thumb;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDefault_thumb() {
        return default_thumb;
    }

    public void setDefault_thumb(String default_thumb) {
        this.default_thumb = default_thumb;
    }
}
