package com.drabetro.cloud.entities;

/**
 * A liked item as the like store keeps it: its content id, url and site.
 */
public class ZanData {
    private String contentid;
    private String url;
    private String siteid;

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }
}
