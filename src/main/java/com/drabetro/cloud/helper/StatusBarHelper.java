/*
 * Sets an activity's status bar colour and switches its icons between dark and light with the
 * light-status-bar flag.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarHelper {

    /** Colours the status bar; darkIcons asks for dark icons, for a light colour. */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // Starts from the current flags so only the light-status-bar bit changes and any other
        // system UI flags stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
