// Stand-in for the maker's com.cmstopcloud.librarys.utils.FastJsonTools: JSON text to a bean with
// fastjson, null when the text is not such JSON.
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
