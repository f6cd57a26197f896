package com.drabetro.cloud.entities;

import java.util.List;

/**
 * An entry of the app's menu: an entry (appid 10060 is the circle's Flutter page) with its
 * submenu, and, when its type is "miniprogram", the mini program it opens.
 */
public class MenuEntity extends MenuChildEntity {
    private String type;
    private List<MenuChildEntity> submenu;
    private MiniProgramEntity miniprogram;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public MiniProgramEntity getMiniprogram() {
        return miniprogram;
    }

    public void setMiniprogram(MiniProgramEntity miniprogram) {
        this.miniprogram = miniprogram;
    }

    /** A mini program: "wechat_mini" (its original id and page path) or "ali_mini" (its link). */
    public static class MiniProgramEntity {
        private String app_type;
        private String originid;
        private String redirect_url;

        public String getApp_type() {
            return app_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public String getOriginid() {
            return originid;
        }

        public void setOriginid(String originid) {
            this.originid = originid;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }
    }
}
