package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The start config of the app from the CMS; config.appkey names the app ids the app holds on other
 * platforms (e.g. "WeixiSession", its WeChat app id), config.template the personal centre's template.
 */
public class SplashStartEntity {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        private List<AppKey> appkey;
        private int template;

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public List<AppKey> getAppkey() {
            return appkey;
        }

        public void setAppkey(List<AppKey> appkey) {
            this.appkey = appkey;
        }
    }

    public static class AppKey {
        private String name;
        private String appid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
