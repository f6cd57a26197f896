// Stand-in for the maker's com.cmstopcloud.librarys.utils.StringUtils.
package com.cmstopcloud.librarys.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
