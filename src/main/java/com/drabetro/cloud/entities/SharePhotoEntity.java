package com.drabetro.cloud.entities;

/**
 * The media of a circle post that is shared: video, audio and images links, its type, and the
 * media of its first item.
 */
public class SharePhotoEntity {
    private String video;
    private String audio;
    private String images;
    private String type;
    private SharePhotoEntity firstItem;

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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SharePhotoEntity getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(SharePhotoEntity firstItem) {
        this.firstItem = firstItem;
    }
}
