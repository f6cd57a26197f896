package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /** Settings of the site that the app keeps, e.g. whether its users may comment. */
    private static final String SETTINGS = "settings";

    /**
     * Opens the detail screen of item, which it reads from the extra "newItem" (added to bundle,
     * then to intent). The detail screen reads nothing from flag.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean flag) {
        bundle.putSerializable("newItem", item);
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the video feed on list at position (extras "list" and "position"; item is the one at
     * position). The feed reads nothing from flag.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, List<NewItem> list, boolean flag, int position) {
        bundle.putSerializable("list", new ArrayList<>(list));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setClass(context, TikTokVideoActivity.class);
        context.startActivity(intent);
    }

    /** Opens the login screen for a kind of sign-in (LoginType, extra "loginType"). */
    public static void startLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    /** Whether the site lets its users comment (setting "can_comment", on unless turned off). */
    public static boolean isCanComment(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getBoolean("can_comment", true);
    }

    /** Whether the comment bar offers the system emoji (R.bool.open_sys_comment). */
    public static boolean isOpenSysComment(Context context) {
        return context.getResources().getBoolean(R.bool.open_sys_comment);
    }

    /**
     * Asks the CMS for the poster posterId and shows its image in a dialog over context. The
     * poster reads nothing from flag.
     */
    public static void getPoster(final Context context, int posterId, boolean flag) {
        CTMediaCloudRequest.getInstance().requestPoster(posterId, JSONObject.class, new CmsSubscriber<JSONObject>(context) {
            @Override
            public void onSuccess(JSONObject poster) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                Glide.with(context).load(poster.getString("image")).into(image);
                Dialog dialog = new Dialog(context);
                dialog.setContentView(image);
                dialog.show();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /** The app's theme colour (R.color.theme_color). */
    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme_color);
    }
}
