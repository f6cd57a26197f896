// Stand-in for the maker's common.lib.core.utils.ScreenUtils: the screen width from the display metrics.
package common.lib.core.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
