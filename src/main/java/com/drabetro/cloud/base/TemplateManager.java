package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * The personal centre's template, as the start config names it (config.template); 0 before the
 * first start.
 */
public class TemplateManager {

    public static int getTemplates(Context context) {
        SplashStartEntity entity = AppData.getInstance().getSplashStartEntity(context);
        if (entity == null || entity.getConfig() == null) {
            return 0;
        }
        return entity.getConfig().getTemplate();
    }
}
