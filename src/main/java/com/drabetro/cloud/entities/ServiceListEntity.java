package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Entries of the service list. A Trs entry names the url that lists its channels.
 */
public class ServiceListEntity {

    public static class Trs implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
