package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of a submenu: the app that opens it (appid), its id (menuid) and its name.
 */
public class MenuChildEntity implements Serializable {
    private int appid;
    private int menuid;
    private String name;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
