// Stand-in for the maker's com.cmstopcloud.librarys.utils.TimerUtils: the "last updated" time label.
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    public static String formatFreshDateTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
