// Stand-in for the maker's common.ui.util.screen.ScreenUtils: screen size from the display metrics.
package common.ui.util.screen;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
