/*
 * Holds what a share draws on as plain String and boolean properties, built through its default
 * constructor and setters. Title, share_url, video, audio, image_list and isLegal each have a
 * getter; the last four fields have setters only.
 */
package com.drabetro.cloud.entities;

/**
 * What a share shows of a piece of content: title, link and media; isLegal marks content of the
 * circle's pages. A report collection also gives its content id, summary and images.
 */
public class NewsDetailEntity {
    private String title;
    private String share_url;
    private String video;
    private String audio;
    /**
     * Held as one String rather than a list; turning it into separate images is left to its
     * reader.
     */
    private String image_list;
    private boolean isLegal;
    private String contentid;
    private String summary;
    private String share_image;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage_list() {
        return image_list;
    }

    public void setImage_list(String image_list) {
        this.image_list = image_list;
    }

    public boolean isLegal() {
        return isLegal;
    }

    /**
     * The field is isLegal, but the accessors are isLegal and setLegal, so bean tools see a
     * property named "legal", not "isLegal".
     */
    public void setLegal(boolean legal) {
        isLegal = legal;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
