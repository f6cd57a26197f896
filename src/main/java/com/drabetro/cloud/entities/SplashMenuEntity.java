package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The app's menu as the CMS gives it at start.
 */
public class SplashMenuEntity {
    private List<MenuEntity> menu;

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
