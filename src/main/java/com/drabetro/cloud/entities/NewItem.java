/*
 * A Serializable bean, so whole items, and ArrayLists of them, can travel as intent extras, as
 * ActivityUtils passes them under "newItem" and "list". Its private fields use the server's
 * snake_case names and are reached through getters and setters. The three public flags have no
 * accessors and are read and written directly.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One content item of the CMS (article, video, live, leader...), as lists and details carry it.
 */
public class NewItem implements Serializable {
    private int appid;
    private String contentid;
    private String siteid;
    private String url;
    private String title;
    private String content;
    private String thumb;
    private int thumb_ratio;
    /**
     * Held as a single String, not a list; splitting it into separate images is left to whoever
     * reads it.
     */
    private String images;
    private String video;
    private int pv;
    private int comments;
    /**
     * Like count, which ShortVideoAdapter shows as text under each short video.
     */
    private int digg;
    /**
     * An int flag rather than a boolean, like is_collected, so callers compare numbers instead of
     * testing truth.
     */
    private int is_digged;
    private int collection;
    private int is_collected;
    private String trsurl;
    private String leaderName;
    private String leaderImg;
    /**
     * An int id of the kind ActivityUtils.getPoster takes when it asks the CMS for a poster image.
     */
    private int poster_id;
    private String pageSource;
    /**
     * A selection mark for list screens, with isSelect and setSelect in the same form as
     * BrokeMenuItem's.
     */
    private boolean select;
    /**
     * These public flags default to false, have no getters or setters, and are carried along
     * whenever the item is serialized into an extra.
     */
    public boolean isVisible;
    public boolean isWAPVideo;
    public boolean isShareopenUrl;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getIs_digged() {
        return is_digged;
    }

    public void setIs_digged(int is_digged) {
        this.is_digged = is_digged;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public String getTrsurl() {
        return trsurl;
    }

    public void setTrsurl(String trsurl) {
        this.trsurl = trsurl;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderImg() {
        return leaderImg;
    }

    public void setLeaderImg(String leaderImg) {
        this.leaderImg = leaderImg;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Named isSelect rather than getSelect, following the boolean bean convention, so bean tools
     * see a property called "select".
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
