package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * What the app keeps from its start: the start config the CMS gave, held in preferences so it
 * outlives the start screen.
 */
public class AppData {

    private static AppData instance;

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public void setSplashStartEntity(Context context, SplashStartEntity entity) {
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putString("splash_start", JSON.toJSONString(entity)).commit();
    }

    /** The start config last kept, or null before the first start. */
    public SplashStartEntity getSplashStartEntity(Context context) {
        String json = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("splash_start", null);
        return json == null ? null : JSON.parseObject(json, SplashStartEntity.class);
    }
}
