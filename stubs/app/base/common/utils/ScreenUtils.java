// Stand-in for the maker's app.base.common.utils.ScreenUtils: the screen width from the display metrics.
package app.base.common.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
