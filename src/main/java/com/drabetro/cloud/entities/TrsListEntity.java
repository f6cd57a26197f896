/*
 * Plain holder for the channels of a TRS url. setList stores the list as given and getList returns
 * the same reference, with no checks, so an empty or null list passes through unchanged.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The channels behind a TRS url: each with its own list url, title and icon.
 */
public class TrsListEntity {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One channel entry; its three strings are stored and returned as set, with no check that the
     * url, title or icon is present.
     */
    public static class ListEntity {
        private String channelUrl;
        private String channelTitle;
        private String channelIcon;

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public void setChannelIcon(String channelIcon) {
            this.channelIcon = channelIcon;
        }
    }
}
